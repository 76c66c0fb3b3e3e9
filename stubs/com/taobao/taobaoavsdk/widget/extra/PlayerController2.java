// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.PlayerController2 of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.taobaoavsdk.widget.extra;

public class PlayerController2 {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public PlayerController2() {
    }

    public PlayerController2(android.content.Context p0, com.taobao.mediaplay.MediaPlayViewProxy p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void addControllerView() {
    }

    public void destroy() {
    }

    public void hideController() {
    }

    public void removeControllerView() {
    }

    public void resetViewState() {
    }

    public void setControllerHolder(com.taobao.taobaoavsdk.widget.extra.ControllerHolder p0) {
        values.put("ControllerHolder", p0);
    }

    public void setDefaultControllerHolder() {
    }

    public void setPlayProgressListener(java.lang.Object p0) {
        values.put("PlayProgressListener", p0);
    }

    public void setPlayRateListener(com.taobao.mediaplay.common.IPlayRateChangedListener p0) {
        values.put("PlayRateListener", p0);
    }

    public void setSeekStopTrackingListener(java.lang.Object p0) {
        values.put("SeekStopTrackingListener", p0);
    }

    public java.lang.Object setToggleScreenListener(com.taobao.taobaoavsdk.widget.extra.PlayerController2.ToggleScreenListener p0) {
        values.put("ToggleScreenListener", p0);
        return null;
    }

    public void showController(int p0) {
    }

    public static interface PlayProgressListener {

        void onPlayProgress(int p0);
    }

    public static interface ToggleScreenListener {

        boolean toFullScreen();

        boolean toNormalScreen();
    }
}
