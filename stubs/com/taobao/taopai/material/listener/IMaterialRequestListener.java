// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.listener.IMaterialRequestListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.listener;

public class IMaterialRequestListener<T> {
    public IMaterialRequestListener() { }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onSuccess(com.taobao.taopai2.material.business.res.MusicResource p0) {  }
}
