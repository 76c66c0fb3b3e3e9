// Stand-in for the DinamicX template-rendering SDK class DXDebugTemplatePreviewActivity: only what the app calls.
package com.taobao.android.dinamicx.devtools.preview;

public class DXDebugTemplatePreviewActivity extends android.app.Activity {
    public static void launch(android.content.Context arg0, String arg1) { }
}
