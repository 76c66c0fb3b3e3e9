/*
 * A shared TRACKER gives ActivityTracker a fixed page name and code for the video share page; each
 * handler passes a fixed button label and the TaopaiParams to the inherited onButtonHit.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Page tracker for the video share page.
 */
public class VideoPosterPageTracker extends ActivityTracker {

    public static final VideoPosterPageTracker TRACKER = new VideoPosterPageTracker();

    public VideoPosterPageTracker() {
        super("Page_VideoShare", "a211fk.12544072");
    }

    public void onOperation(TaopaiParams taopaiParams) {
        onButtonHit("Operation", taopaiParams);
    }

    public void onTimeline(TaopaiParams taopaiParams) {
        onButtonHit("TimeLine", taopaiParams);
    }

}
