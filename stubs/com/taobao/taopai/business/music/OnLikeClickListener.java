// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music.OnLikeClickListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music;

public class OnLikeClickListener {
    public OnLikeClickListener() { }
    public void onLikeClick(int p0, java.lang.Object p1) {  }
}
