/*
 * Exposes one shared tracker for Page_TaoAlbumAlbum, and the package-private constructor steers
 * outside callers to TRACKER.
 */
package com.taobao.taopai.business.ut;

public class ImageGalleryPageTracker extends ActivityTracker {

    public final static ImageGalleryPageTracker TRACKER = new ImageGalleryPageTracker();

    ImageGalleryPageTracker() {
        super("Page_TaoAlbumAlbum", "a2116i.11566232");
    }
}
