// Stand-in for the payment SDK's template class com.alipay.android.app.template.TemplateConsole: the
// page's console that scripts and widgets write to; lines go to android.util.Log.
// It lies in src/main/java because it belongs to the tree's TemplateWindow.
package com.alipay.android.app.template;

import android.content.Context;
import android.util.Log;

public class TemplateConsole {
    private static final String TAG = "TemplateConsole";
    private TemplateWindow window;

    public TemplateConsole(TemplateWindow window) {
        this.window = window;
    }

    public void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** The script run before the page's own; the console object itself is bound by the engine, so none is needed. */
    public String getConsoleScriptStr(Context context) {
        return "";
    }

    public void clear() {
        window = null;
    }
}
