// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music.MusicThemeHelper: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music;

public class MusicThemeHelper {
    public MusicThemeHelper() { }
    public static void setNavigationBarColor(java.lang.Object p0) {  }
}
