/*
 * Callback interface through which a chosen gallery width is reported.
 */
package com.sytetor.snapcheats.prinotia;

import model.GalleryWidth;

public interface GalleryWidthListener {
    void onGalleryWidthSelected(GalleryWidth width);
}
