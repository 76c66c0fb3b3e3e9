// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.bizrouter.ITPControllerAdapter: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.bizrouter;

public interface ITPControllerAdapter {
    default void destroySelf() {  }
    com.taobao.taopai.business.bizrouter.IControllerCallback getControllerCallback();
    default java.lang.Object getEntranceInternal(android.app.Activity p0, java.lang.Object p1) { return null; }
    default java.lang.Object getParams() { return null; }
    boolean hasScene();
    void initParams(android.content.Intent p0);
    boolean isDestroyed();
    boolean isEntranceActivity(android.app.Activity p0);
    default boolean isGrapStructure() { return false; }
    default boolean next(android.os.Bundle p0) { return false; }
    default java.lang.Object next(android.os.Bundle p0, java.lang.Object p1) { return null; }
    default java.lang.Object next(android.os.Bundle p0, java.lang.Object p1, int p2, androidx.fragment.app.Fragment p3) { return null; }
    default java.lang.Object next(java.lang.Object p0, java.lang.Object p1) { return null; }
    default void nextTo(androidx.fragment.app.Fragment p0, java.lang.Object p1, android.os.Bundle p2, int p3, java.lang.Object p4) {  }
    default java.lang.Object nextTo(java.lang.Object p0, android.os.Bundle p1) { return null; }
    default java.lang.Object nextTo(java.lang.Object p0, android.os.Bundle p1, int p2) { return null; }
    default java.lang.Object nextTo(java.lang.Object p0, android.os.Bundle p1, int p2, int p3) { return null; }
    default java.lang.Object nextTo(java.lang.Object p0, android.os.Bundle p1, int p2, java.lang.Object p3) { return null; }
    default java.lang.Object nextTo(java.lang.Object p0, android.os.Bundle p1, java.lang.Object p2) { return null; }
    default void popAll(android.content.Intent p0) {  }
    void update(android.app.Activity p0);
    default java.lang.Object updateParams(java.lang.Object p0) { return null; }
}
