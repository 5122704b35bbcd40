/*
 * Keeps a static list of device images read from MediaStore, newest first, and a static list of
 * keys to leave out. loadImages rebuilds the list, and getLatestImage reloads before taking its
 * first entry. Exclusions take effect only from the next load.
 */
package com.sytetor.snapcheats.prinotia.gallery;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageGallery {

    private static List<GalleryImage> images = new ArrayList<>();
    private static List<String> excludedKeys = new ArrayList<>();

    public static void exclude(String key)
    {
        // Duplicate keys are kept; an excluded key stays excluded for that image until its
        // modification value changes.
        excludedKeys.add(key);
    }

    /**
     * Returns the list object itself; a later load replaces it, so a held reference keeps the
     * older contents.
     */
    public static List<GalleryImage> getImages()
    {
        return images;
    }

    // Reloads the images and returns the newest one that isn't excluded, or null
    public static GalleryImage getLatestImage(Context context)
    {
        loadImages(context);
        if (images.size() == 0)
            return null;

        return images.get(0);
    }

    public static void loadImages(Context context) {
        ContentResolver cr = context.getContentResolver();
        String[] projection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DATE_MODIFIED
        };

        // Newest images first, ordered by date added
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                projection[1] + " DESC");

        // images is replaced on every load; a null or empty cursor leaves it empty.
        images = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {

            do {

                // Column 0 is _ID, so the URI is the external images URI with the row id appended.
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                String dateModified = cursor.getString(2);
                GalleryImage galleryImage = new GalleryImage(uri, dateModified);

                if (!excludedKeys.contains(galleryImage.getKey()))
                    images.add(galleryImage);

            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();
    }
}
