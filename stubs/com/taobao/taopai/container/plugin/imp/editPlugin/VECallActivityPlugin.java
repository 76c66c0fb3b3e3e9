// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.plugin.imp.editPlugin.VECallActivityPlugin: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.container.plugin.imp.editPlugin;

public class VECallActivityPlugin {
    public VECallActivityPlugin() { }
    public VECallActivityPlugin(java.lang.Object p0) { }
}
