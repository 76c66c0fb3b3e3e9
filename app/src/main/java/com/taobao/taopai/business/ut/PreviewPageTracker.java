/*
 * Activity tracker for the video preview page, with one shared instance held in TRACKER.
 */
package com.taobao.taopai.business.ut;

public class PreviewPageTracker extends ActivityTracker {
    public static final PreviewPageTracker TRACKER=new PreviewPageTracker();
    public PreviewPageTracker() {
        super("Page_VideoPreview","a211fk.12474877");
    }

}
