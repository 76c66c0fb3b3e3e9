// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.templateeditor.PreviewMgr: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.templateeditor;

public class PreviewMgr {
    public PreviewMgr() { }
    public void adjustPreview(android.view.View p0, int p1, int p2) {  }
    public void deleteProduct() {  }
    public void onDestroy() {  }
    public void onPause() {  }
    public void onResume() {  }
    public void updateProduct(long p0) {  }
}
