// Stand-in for the Dinamic (first-generation template) SDK class Dinamic: only what the app calls.
package com.taobao.android.dinamic;

public class Dinamic {
    public static void bindData(android.view.View arg0, Object arg1, Object arg2) { }
    public static Object downloadTemplates(java.util.List<com.taobao.android.dinamic.tempate.DinamicTemplate> arg0, com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback arg1) { return null; }
    public static com.taobao.android.dinamic.dinamic.DinamicEventHandler getEventHandler(String arg0) { return null; }
    public static Object getModuleContainer(Object arg0) { return null; }
    public com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor getViewConstructor(Object arg0) { return null; }
    public static void init(Object arg0, boolean arg1) { }
    public static boolean isDebugable() { return false; }
    public static void processWindowChanged(boolean arg0) { }
    public static void registerEventHandler(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { }
    public static void registerParser(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { }
    public static void registerView(String arg0, Object arg1) throws com.taobao.android.dinamic.exception.DinamicException { }
}
