// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music2.TPSelectOtherMusicActivity: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music2;

public class TPSelectOtherMusicActivity {
    public TPSelectOtherMusicActivity() { }
}
