// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.liteeffect.provider.OnGetResultCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.liteeffect.provider;

public class OnGetResultCallback<T> {
    public OnGetResultCallback() { }
    public void onFail(java.lang.Object p0) {  }
    public void onSuccess(java.lang.Object p0) {  }
}
