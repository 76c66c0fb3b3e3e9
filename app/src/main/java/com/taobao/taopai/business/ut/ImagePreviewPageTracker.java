/*
 * Exposes one shared tracker for Page_TaoAlbumPreview, and the package-private constructor steers
 * outside callers to TRACKER.
 */
package com.taobao.taopai.business.ut;

public class ImagePreviewPageTracker extends ActivityTracker {


    public final static ImagePreviewPageTracker TRACKER = new ImagePreviewPageTracker();

    ImagePreviewPageTracker() {
        super("Page_TaoAlbumPreview", "a2116i.11566225");
    }
}
