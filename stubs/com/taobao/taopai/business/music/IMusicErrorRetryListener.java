// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music.IMusicErrorRetryListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music;

public class IMusicErrorRetryListener {
    public IMusicErrorRetryListener() { }
    public void retry() {  }
}
