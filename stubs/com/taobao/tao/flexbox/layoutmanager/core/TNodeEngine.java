// Stand-in for the TNode layout-manager SDK class TNodeEngine: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class TNodeEngine {
    public Class filterForName(String arg0) { return null; }
    /** The application given to initialize, or null before it. */
    public static android.app.Application getApplication() { return sApplication; }
    public android.content.Context getContext() { return null; }
    public Object getHost() { return null; }
    public com.taobao.tao.flexbox.layoutmanager.core.TNode getNode(int arg0) { return null; }
    public com.taobao.tao.flexbox.layoutmanager.core.TNode getRoot() { return null; }
    /** Keeps the application of the given context for later lookups. */
    public static void initialize(Object arg0) {
        if (arg0 instanceof android.content.Context) {
            android.content.Context app = ((android.content.Context) arg0).getApplicationContext();
            if (app instanceof android.app.Application) {
                sApplication = (android.app.Application) app;
            }
        }
    }
    public void onActivityExit() { }
    public void onActivityReenter(int arg0, android.content.Intent arg1) { }
    public static void registerGlobalComponent(String arg0, Object arg1) { }
    public static void registerGlobalModule(String arg0, Object arg1) { }
    public Object sendMessage(int arg0, Object arg1, String arg2, Object arg3, com.alibaba.fastjson.JSONObject arg4, Object arg5) { return null; }
    public static android.app.Application sApplication;
    public interface MessageWatcher {
        void unwatch(String message, MessageHandler messageHandler);
        void watch(String message, MessageHandler messageHandler);
    }
}
