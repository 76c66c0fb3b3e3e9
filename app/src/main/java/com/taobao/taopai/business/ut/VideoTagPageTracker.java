/*
 * Gives ActivityTracker the fixed page name and code for the tag selection page, shared through
 * one TRACKER instance.
 */
package com.taobao.taopai.business.ut;

public class VideoTagPageTracker extends ActivityTracker {

    public static final VideoTagPageTracker TRACKER = new VideoTagPageTracker();

    public VideoTagPageTracker() {
        super("Page_SelectTag", "a211fk.13112623");
    }

}
