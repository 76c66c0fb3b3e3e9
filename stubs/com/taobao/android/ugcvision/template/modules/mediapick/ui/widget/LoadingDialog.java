// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.LoadingDialog: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.mediapick.ui.widget;

public class LoadingDialog {
    public LoadingDialog() { }
    public void dismissAllowingStateLoss() {  }
    public void show(androidx.fragment.app.FragmentManager p0, java.lang.Object p1) {  }
    public void show(java.lang.Object p0) {  }
}
