// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.ControllerHolder of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taobaoavsdk.widget.extra;

public class ControllerHolder {
    public java.lang.Object controllerLayout;
    public com.taobao.taobaoavsdk.widget.extra.ControllerHolder.CurrentTimeTv currentTimeTv;
    public java.lang.Object mPlayRateView;
    public java.lang.Object pauseResId;
    public com.taobao.taobaoavsdk.widget.extra.ControllerHolder.PlayOrPauseButton playOrPauseButton;
    public com.taobao.taobaoavsdk.widget.extra.ControllerHolder.SeekBar seekBar;
    public java.lang.Object startResId;
    public com.taobao.taobaoavsdk.widget.extra.ControllerHolder.TotalTimeTv totalTimeTv;

    public ControllerHolder() {
    }

    public static class CurrentTimeTv {

        public CurrentTimeTv() {
        }
    }

    public static class PlayOrPauseButton {

        public PlayOrPauseButton() {
        }
    }

    public static class SeekBar {

        public SeekBar() {
        }
    }

    public static class TotalTimeTv {

        public TotalTimeTv() {
        }
    }
}
