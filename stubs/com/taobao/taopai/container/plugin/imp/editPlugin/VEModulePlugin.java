// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.plugin.imp.editPlugin.VEModulePlugin: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.container.plugin.imp.editPlugin;

public class VEModulePlugin {
    public VEModulePlugin() { }
    public VEModulePlugin(java.lang.Object p0) { }
}
