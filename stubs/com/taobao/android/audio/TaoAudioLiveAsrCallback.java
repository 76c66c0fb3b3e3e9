// Stand-in for the outside interface TaoAudioLiveAsrCallback (com.taobao.android.audio, not served): the members that the app calls, with plain default answers.
package com.taobao.android.audio;

public interface TaoAudioLiveAsrCallback {
    void callback(String a0, boolean a1, int a2);

    void heartbeat_callback(int a0);

    String libName();

    void open_callback(int a0);

    boolean release();

    void setParams(String a0);
}
