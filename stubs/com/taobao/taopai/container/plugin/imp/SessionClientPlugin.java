// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.plugin.imp.SessionClientPlugin: the plugin
// through which the editor container's modules reach the session client, clip manager and custom module manager it
// was made with (kept and handed back as the caller's types).
package com.taobao.taopai.container.plugin.imp;

public class SessionClientPlugin {
    private final Object mSessionClient;
    private final Object mClipManager;
    private final Object mModuleManager;

    public SessionClientPlugin(Object sessionClient, Object clipManager, Object moduleManager) {
        this.mSessionClient = sessionClient;
        this.mClipManager = clipManager;
        this.mModuleManager = moduleManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getSessionClient() { return (T) mSessionClient; }

    @SuppressWarnings("unchecked")
    public <T> T getClipManager() { return (T) mClipManager; }

    @SuppressWarnings("unchecked")
    public <T> T getModuleManager() { return (T) mModuleManager; }
}
