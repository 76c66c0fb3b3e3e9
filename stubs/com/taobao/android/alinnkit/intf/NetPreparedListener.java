// Stand-in for the outside interface NetPreparedListener (com.taobao.android.alinnkit.intf, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.intf;

import com.taobao.android.alinnkit.net.FaceDetectionNet;

public interface NetPreparedListener<T> {
    void onFailed(Throwable a0);

    void onProgressUpdate(int a0);

    default void onSucceeded(FaceDetectionNet a0) {
    }
}
