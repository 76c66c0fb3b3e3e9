// Stand-in for the class com.taobao.avplayer.component.DWComponentPair of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.component;

public class DWComponentPair {
    public com.taobao.avplayer.component.DWComponent landscapeComponent;
    public com.taobao.avplayer.component.DWComponent portraitComponent;

    public DWComponentPair() {
    }
}
