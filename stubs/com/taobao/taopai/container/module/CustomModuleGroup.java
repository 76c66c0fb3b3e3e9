// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.module.CustomModuleGroup: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.container.module;

public class CustomModuleGroup {
    public CustomModuleGroup() { }
    public void commit() {  }
    public void destroy() {  }
    public java.lang.Object getModule(java.lang.Object p0) { return null; }
    public java.lang.Object getModule(java.lang.Object p0, java.lang.Object p1) { return null; }
    public java.lang.Object getModuleLive(java.lang.Object p0, java.lang.Object p1) { return null; }
    public java.lang.Object onCreateModule(java.lang.Object p0) { return null; }
    public void removeModule(java.lang.Object p0) {  }
    public void rollback() {  }
}
