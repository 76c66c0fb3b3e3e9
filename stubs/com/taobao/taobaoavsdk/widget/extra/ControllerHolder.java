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
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public CurrentTimeTv() {
        }

        public void setText(java.lang.String p0) {
            values.put("Text", p0);
        }

        public void setTextSize(int p0) {
            values.put("TextSize", p0);
        }
    }

    public static class PlayOrPauseButton {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public PlayOrPauseButton() {
        }

        public void setImageResource(java.lang.Object p0) {
            values.put("ImageResource", p0);
        }
    }

    public static class SeekBar {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public SeekBar() {
        }

        public void setOnSeekBarChangeListener(java.lang.Object p0) {
            values.put("OnSeekBarChangeListener", p0);
        }

        public void setProgress(int p0) {
            values.put("Progress", p0);
        }

        public void setSecondaryProgress(int p0) {
            values.put("SecondaryProgress", p0);
        }
    }

    public static class TotalTimeTv {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public TotalTimeTv() {
        }

        public void setText(java.lang.String p0) {
            values.put("Text", p0);
        }

        public void setTextSize(int p0) {
            values.put("TextSize", p0);
        }
    }
}
