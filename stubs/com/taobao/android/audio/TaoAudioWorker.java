// Stand-in for the outside class TaoAudioWorker (com.taobao.android.audio, not served): the members that the app calls, with plain default answers.
package com.taobao.android.audio;

public class TaoAudioWorker {
    public TaoAudioWorker() {
    }

    public TaoAudioWorker(int a0, int a1, int a2) {
    }

    public void add_stream(int a0, int a1, int a2, int a3) {
    }

    public void dispose() {
    }

    public void mixer_link_stream(int a0, int a1, float a2) {
    }

    public void push_stream(int a0, byte[] a1, int a2) {
    }

    public boolean stream_bufleft(int a0) {
        return false;
    }

    public void stream_cleardata(int a0) {
    }
}
