// Stand-in for the outside class CustomBaseActivity (com.taobao.baseactivity, not served): the members that the app calls, with plain default answers.
package com.taobao.baseactivity;

public class CustomBaseActivity {
    public CustomBaseActivity() {
    }

    public Object DWVideoScreenType;

    public void onResume() {
    }

    public void onVideoClose() {
    }

    public void onVideoComplete() {
    }

    public void onVideoError(Object a0, int a1, int a2) {
    }

    public void onVideoFullScreen() {
    }

    public void onVideoInfo(Object a0, int a1, int a2) {
    }

    public void onVideoNormalScreen() {
    }

    public void onVideoPause(boolean a0) {
    }

    public void onVideoPlay() {
    }

    public void onVideoPrepared(Object a0) {
    }

    public void onVideoProgressChanged(int a0, int a1, int a2) {
    }

    public void onVideoSeekTo(int a0) {
    }

    public void onVideoStart() {
    }
}
