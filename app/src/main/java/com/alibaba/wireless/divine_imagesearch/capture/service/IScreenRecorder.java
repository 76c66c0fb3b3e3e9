package com.alibaba.wireless.divine_imagesearch.capture.service;

import android.content.Intent;

/**
 * A way of taking one screenshot for image search: onStartRecord reads the start intent, doRecord
 * takes the shot, and the listener receives the saved file's path.
 */
public interface IScreenRecorder {

    void onStartRecord(Intent intent);

    void doRecord();

    void onStopRecord();

    interface OnRecordListener {
        void onRecordFinish(String filePathName);
    }
}
