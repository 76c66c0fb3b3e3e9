/*
 * Exposes one shared tracker for Page_TaoAlbumEdit, and the package-private constructor steers
 * outside callers to TRACKER.
 */
package com.taobao.taopai.business.ut;

public class ImageEditPageTracker extends ActivityTracker {

    public final static ImageEditPageTracker TRACKER = new ImageEditPageTracker();

    ImageEditPageTracker() {
        super("Page_TaoAlbumEdit", "a211fk.13083121");
    }
}
