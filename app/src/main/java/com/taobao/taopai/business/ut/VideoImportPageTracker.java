/*
 * Gives ActivityTracker the fixed page name and code for the video import page, shared through one
 * TRACKER instance.
 */
package com.taobao.taopai.business.ut;

public class VideoImportPageTracker extends ActivityTracker {

    public static final VideoImportPageTracker TRACKER = new VideoImportPageTracker();

    public VideoImportPageTracker() {
        super("Page_Import_Video", "a211fk.12544057");
    }

}
