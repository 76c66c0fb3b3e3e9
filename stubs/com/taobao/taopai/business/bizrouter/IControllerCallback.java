// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bizrouter.IControllerCallback: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter;

public class IControllerCallback {
    public IControllerCallback() { }
    public void destroySelf() {  }
    public com.taobao.taopai.business.bizrouter.IControllerCallback getControllerCallback() { return null; }
    public java.lang.Object getEntranceInternal(android.app.Activity p0, java.lang.Object p1) { return null; }
    public java.lang.Object getParams() { return null; }
    public boolean hasScene() { return false; }
    public void initParams(android.content.Intent p0) {  }
    public boolean isDestroyed() { return false; }
    public boolean isEntranceActivity(android.app.Activity p0) { return false; }
    public boolean isGrapStructure() { return false; }
    public boolean next(android.os.Bundle p0) { return false; }
    public boolean next(android.os.Bundle p0, java.lang.Object p1) { return false; }
    public boolean next(android.os.Bundle p0, java.lang.Object p1, int p2) { return false; }
    public boolean next(android.os.Bundle p0, java.lang.Object p1, int p2, androidx.fragment.app.Fragment p3) { return false; }
    public void nextTo(androidx.fragment.app.Fragment p0, java.lang.Object p1, android.os.Bundle p2, int p3, java.lang.Object p4) {  }
    public void nextTo(java.lang.Object p0, android.os.Bundle p1) {  }
    public void nextTo(java.lang.Object p0, android.os.Bundle p1, int p2) {  }
    public void nextTo(java.lang.Object p0, android.os.Bundle p1, int p2, java.lang.Object p3) {  }
    public void onOnActivityResult(int p0, int p1, android.content.Intent p2, android.app.Activity p3) {  }
    public void onOnNewIntent(android.content.Intent p0, android.app.Activity p1) {  }
    public void popAll(android.content.Intent p0) {  }
    public void update(android.app.Activity p0) {  }
    public void updateParams(java.lang.Object p0) {  }
}
