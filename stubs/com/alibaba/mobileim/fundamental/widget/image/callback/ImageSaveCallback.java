// Stand-in for the IM SDK interface ImageSaveCallback (com.alibaba.mobileim.fundamental.widget.image.callback.ImageSaveCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface ImageSaveCallback {
    default <T> T beforePerformLongClick() {
        return null;
    }

    default <T> T afterPerformLongClick() {
        return null;
    }
}
