// Stand-in for the class com.taobao.android.pissarro.external.IService of the Pissarro image picker SDK (com.taobao.android.pissarro): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.pissarro.external;

public class IService {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IService() {
    }

    public void onDestory() {
    }

    public void openAlbum(com.taobao.android.pissarro.external.Config p0, java.lang.Object p1) {
    }

    public void openCamera(com.taobao.android.pissarro.external.Config p0, java.lang.Object p1) {
    }

    public void openCameraOrAlbum(com.taobao.android.pissarro.external.Config p0, java.lang.Object p1) {
    }
}
