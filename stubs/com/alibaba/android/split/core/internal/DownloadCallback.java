// Stand-in for the outside interface DownloadCallback (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

public interface DownloadCallback {
    void onCanceled();

    void onCompleted(boolean a0, long a1, String a2);

    void onError(int a0, String a1);

    void onPaused(boolean a0);

    void onProgress(long a0, long a1);

    void onStart();
}
