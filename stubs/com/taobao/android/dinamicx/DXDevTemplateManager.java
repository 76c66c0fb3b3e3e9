// Stand-in for the DinamicX template-rendering SDK class DXDevTemplateManager: only what the app calls.
package com.taobao.android.dinamicx;

public class DXDevTemplateManager {
    public static void addReplaceTemplateItem(com.taobao.android.dinamicx.template.download.DXTemplateItem arg0) { }
    public static void clearReplaceTemplateItem() { }
    public static void recoverReplaceTemplateItem(com.taobao.android.dinamicx.template.download.DXTemplateItem arg0) { }
}
