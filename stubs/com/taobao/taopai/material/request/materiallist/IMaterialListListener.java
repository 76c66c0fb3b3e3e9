// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materiallist.IMaterialListListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materiallist;

public interface IMaterialListListener {
    default void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    void onSuccess(com.taobao.taopai.material.bean.MaterialListBean p0);
}
