// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.recorder.CurtainMediator: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.recorder;

public class CurtainMediator {
    public CurtainMediator() { }
    public CurtainMediator(android.view.View p0) { }
    public void onPause() {  }
    public void onResume() {  }
}
