// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.materialcategory.ICategoryListListener: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.request.materialcategory;

public class ICategoryListListener {
    public ICategoryListListener() { }
    public android.view.View getView() { return null; }
    public void onFail(java.lang.Object p0, java.lang.Object p1) {  }
    public void onSuccess(java.lang.Object p0) {  }
    public void performDestroy() {  }
    public void performEnterScope() {  }
    public void performExitScope() {  }
}
