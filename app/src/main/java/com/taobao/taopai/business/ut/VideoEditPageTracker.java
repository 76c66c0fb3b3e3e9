/*
 * Defines the video edit page tracker, whose shared TRACKER instance reports under the page name
 * Page_VideoWatch.
 */
package com.taobao.taopai.business.ut;

public class VideoEditPageTracker extends ActivityTracker{
    public static final VideoEditPageTracker TRACKER = new VideoEditPageTracker();


    public VideoEditPageTracker() {
        super( "Page_VideoWatch", "a2141.9076461");
    }
}
