// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music.OnMusicSelectListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music;

public class OnMusicSelectListener {
    public OnMusicSelectListener() { }
    public void itemClicked(int p0, java.lang.Object p1) {  }
    public void musicSelected(int p0, java.lang.Object p1) {  }
}
