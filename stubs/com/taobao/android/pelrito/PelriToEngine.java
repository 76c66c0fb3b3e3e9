// Stand-in for the DinamicX template-rendering SDK class PelriToEngine: only what the app calls.
package com.taobao.android.pelrito;

public class PelriToEngine {
    public Object getAbilityEngine() { return null; }
    public static android.content.Context getApplicationContext() { return null; }
    public static void processWindowChanged(boolean arg0) { }
    public void renderTemplate(Object arg0, com.taobao.android.pelrito.DXRootView arg1, Object arg2, Object arg3, int arg4, com.taobao.android.pelrito.DXRenderOptions arg5) { }
}
