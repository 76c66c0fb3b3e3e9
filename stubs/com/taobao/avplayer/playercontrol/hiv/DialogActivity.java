// Stand-in for the class com.taobao.avplayer.playercontrol.hiv.DialogActivity of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.playercontrol.hiv;

public class DialogActivity {
    public static com.taobao.avplayer.playercontrol.hiv.DialogActivity.DanmakuWriteCallback danmakuWriteCallback;

    public DialogActivity() {
    }

    public static class DanmakuWriteCallback {

        public DanmakuWriteCallback() {
        }
    }
}
