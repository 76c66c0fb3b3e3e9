// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musiclove.IMusicLoveListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musiclove;

public class IMusicLoveListener {
    public IMusicLoveListener() { }
    public void loadMusicUrl(java.lang.Object p0, com.taobao.taopai.material.request.musicurl.IMusicUrlListener p1) {  }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onSuccess() {  }
}
