// Stand-in for the class com.taobao.avplayer.interactive.DWComponentInfo of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactive;

public class DWComponentInfo {
    public int align;
    public com.taobao.avplayer.component.DWComponent component;
    public java.lang.String layout;
    public java.lang.String type;

    public DWComponentInfo() {
    }
}
