// Stand-in for the class com.taobao.avplayer.playercontrol.DWSmallBarViewController of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.playercontrol;

public class DWSmallBarViewController {
    public static int a;
    public android.widget.TextView mCurrentPlayTime;

    public DWSmallBarViewController() {
    }
}
