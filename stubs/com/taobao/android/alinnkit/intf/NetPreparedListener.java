// Stand-in for the outside interface NetPreparedListener (com.taobao.android.alinnkit.intf, not served): AliNN kit: told how preparing a net ends.
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<T> {
    void onFailed(Throwable throwable);

    void onProgressUpdate(int a0);

    void onSucceeded(T net);
}
