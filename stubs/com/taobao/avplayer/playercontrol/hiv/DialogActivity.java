// Stand-in for the class com.taobao.avplayer.playercontrol.hiv.DialogActivity of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.playercontrol.hiv;

public class DialogActivity {
    public static com.taobao.avplayer.playercontrol.hiv.DialogActivity.DanmakuWriteCallback danmakuWriteCallback;

    public DialogActivity() {
    }

    public static class DanmakuWriteCallback {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public DanmakuWriteCallback() {
        }

        public void getAndSet(java.lang.Object p0) {
        }
    }
}
