// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.ControllerHolder of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taobaoavsdk.widget.extra;

public class ControllerHolder {
    public java.lang.Object controllerLayout;
    public java.lang.Object currentTimeTv;
    public java.lang.Object mPlayRateView;
    public java.lang.Object pauseResId;
    public java.lang.Object playOrPauseButton;
    public java.lang.Object seekBar;
    public java.lang.Object startResId;
    public java.lang.Object totalTimeTv;

    public ControllerHolder() {
    }
}
