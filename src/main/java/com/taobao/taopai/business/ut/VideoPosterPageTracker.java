package com.taobao.taopai.business.ut;

/**
 * Page tracker for the video share page.
 */
public class VideoPosterPageTracker extends ActivityTracker {

    public static final VideoPosterPageTracker TRACKER = new VideoPosterPageTracker();

    public VideoPosterPageTracker() {
        super("Page_VideoShare", "a211fk.12544072");
    }

}
