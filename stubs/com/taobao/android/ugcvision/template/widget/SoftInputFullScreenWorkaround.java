// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.widget.SoftInputFullScreenWorkaround: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.widget;

public class SoftInputFullScreenWorkaround {
    public SoftInputFullScreenWorkaround() { }
    public SoftInputFullScreenWorkaround(android.view.View p0) { }
    public void listenSoftInput(com.taobao.android.ugcvision.template.widget.SoftInputFullScreenWorkaround.SoftInputListener p0) {  }
    public static class SoftInputListener {
        public SoftInputListener() { }
        public void onSoftInputShow(int p0) {  }
    }
}
