package com.alibaba.wireless.cigsaw.core.splitload.listener;

/**
 * Told when a split load task ends.
 */
public interface OnSplitLoadListener {
    void onCompleted();

    void onFailed(int errorCode);
}
