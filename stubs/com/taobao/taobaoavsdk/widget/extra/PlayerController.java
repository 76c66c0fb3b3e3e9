// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.PlayerController of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.taobaoavsdk.widget.extra;

public class PlayerController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public PlayerController() {
    }

    public PlayerController(android.content.Context p0, com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public PlayerController(java.lang.Object p0, com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void destroy() {
    }

    public void hideController() {
    }

    public void refreshController() {
    }

    /** Puts the controller's views back as at the start of a play; no controller views here. */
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

    public void setToggleScreenListener(java.lang.Object p0) {
        values.put("ToggleScreenListener", p0);
    }

    public void showController() {
    }

    public void showController(int p0) {
    }

    public void toggleScreen(boolean p0) {
    }

    public static interface PlayProgressListener {

        void onPlayProgress(int p0);
    }

    public static interface ToggleScreenListener {

        boolean toFullScreen();

        boolean toNormalScreen();
    }
}
