// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.musicetype.IMusicTypeListListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.musicetype;

public interface IMusicTypeListListener {
    default void onDestroy() {  }
    default void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    default void onSuccess(java.lang.Object p0) {  }
}
