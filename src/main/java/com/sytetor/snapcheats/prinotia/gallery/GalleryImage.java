/*
 * Pairs a MediaStore image URI with its modification value and a key joining both.
 */
package com.sytetor.snapcheats.prinotia.gallery;

import android.net.Uri;

public class GalleryImage {

    private Uri uri;
    private String dateModified;
    private String key;

    public GalleryImage(Uri uri, String dateModified)
    {
        this.uri = uri;
        this.dateModified = dateModified;
        // A changed modification value yields a new key; a null uri throws here.
        this.key = uri.toString() + ":" + dateModified;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getKey() {
        return key;
    }

    public Uri getUri() {
        return uri;
    }
}
