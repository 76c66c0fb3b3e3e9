// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.container.edit.module.descriptor;

public class ModuleGroupDescriptor {
    public java.lang.Object autoShowType;
    public java.lang.Object groupName;
    public java.lang.Object showName;
    public java.lang.Object showType;
    public ModuleGroupDescriptor() { }
    public static com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor createFromJson(org.json.JSONObject p0) { return null; }
    public java.lang.Object getProperty(java.lang.Object p0, java.lang.Object p1) { return null; }
}
