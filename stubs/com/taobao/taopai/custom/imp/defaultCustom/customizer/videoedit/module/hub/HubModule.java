// Stand-in for the Taopai short-video SDK class com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub.HubModule: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

public class HubModule {
    public HubModule() { }
    public java.lang.Object getEditorSession() { return null; }
    public java.lang.Object getTaopaiParams() { return null; }
}
