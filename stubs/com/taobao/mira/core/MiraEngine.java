// Stand-in for the outside class MiraEngine (com.taobao.mira.core, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core;

import android.app.Activity;

public class MiraEngine {
    public MiraEngine() {
    }

    public MiraEngine(Config a0, Activity activity, Object a2) {
    }

    public void addItems(Object a0) {
    }

    public void destroy() {
    }

    public void onAudioDataAvailable(Object a0) {
    }

    public void onFrameAvailable(Object a0) {
    }

    public void setBroadCasterInfo(Object a0) {
    }

    public void setLiveRoomInfo(Object a0) {
    }

    public void setMiraCallback(Object a0) {
    }

    public void updateConfig(Config a0) {
    }
}
