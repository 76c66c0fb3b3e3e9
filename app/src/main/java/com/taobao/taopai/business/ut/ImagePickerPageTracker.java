/*
 * Exposes one shared tracker for Page_Import_Photo, passing an empty second argument to
 * ActivityTracker.
 */
package com.taobao.taopai.business.ut;

public class ImagePickerPageTracker extends ActivityTracker {

    public final static ImagePickerPageTracker TRACKER = new ImagePickerPageTracker();

    ImagePickerPageTracker() {
        super("Page_Import_Photo", "");
    }
}
