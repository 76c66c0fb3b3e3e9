// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.plugin.imp.SessionClientPlugin: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.container.plugin.imp;

public class SessionClientPlugin {
    public SessionClientPlugin() { }
    public SessionClientPlugin(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) { }
}
