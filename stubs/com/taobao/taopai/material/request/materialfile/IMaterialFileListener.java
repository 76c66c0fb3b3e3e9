// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materialfile.IMaterialFileListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialfile;

public interface IMaterialFileListener {
    default void onFail(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    default void onProgress(java.lang.Object p0, int p1) {  }
    default void onSuccess(java.lang.Object p0, java.lang.Object p1) {  }
}
