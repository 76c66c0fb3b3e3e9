// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.material.request.materialcategory.ICategoryListListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialcategory;

public interface ICategoryListListener {
    android.view.View getView();
    void onFail(java.lang.Object p0, java.lang.Object p1);
    default void onSuccess(java.lang.Object p0) {  }
    void performDestroy();
    void performEnterScope();
    void performExitScope();
}
