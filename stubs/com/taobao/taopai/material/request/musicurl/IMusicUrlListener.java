// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musicurl.IMusicUrlListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musicurl;

public class IMusicUrlListener {
    public IMusicUrlListener() { }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onSuccess(com.taobao.taopai2.material.business.musicdetail.MusicItemBean p0) {  }
    public void requestCategoryData(java.lang.Object p0) {  }
}
