// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.ut.LiveVideoPreviewPageTracker: the live
// preview page's ActivityTracker (one TRACKER instance), in the form of the tree's VideoMergeActivityTracker.
package com.taobao.taopai.business.ut;

public class LiveVideoPreviewPageTracker extends ActivityTracker {
    public static final LiveVideoPreviewPageTracker TRACKER = new LiveVideoPreviewPageTracker();

    LiveVideoPreviewPageTracker() {
        super("Page_LiveVideoPreview", "");
    }
}
