// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.setup.UCSetupTask: the UC core's setup, with its
// options (mOptions, by name) and the state of its print_log check, which the tree's callbacks (PrintLogCallback,
// NewUrlCallback) report into. The UC engine is not here.
package com.uc.webview.export.internal.setup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCSetupTask {
    protected final Map<String, Object> mOptions = new ConcurrentHashMap<>();
    private boolean printLogValueGiven;
    private boolean printLogEnabled;
    private boolean printLogChecked;

    /** The print_log check's answer: whether one came back, and whether it turns printing on. */
    static void setPrintLogState(UCSetupTask task, boolean valueGiven, boolean enabled) {
        task.printLogValueGiven = valueGiven;
        task.printLogEnabled = enabled;
    }

    /** The print_log check has finished. */
    static void onPrintLogChecked(UCSetupTask task) {
        task.printLogChecked = true;
    }

    public boolean isPrintLogChecked() { return printLogChecked; }

    public boolean isPrintLogEnabled() { return printLogEnabled; }

    public boolean isPrintLogValueGiven() { return printLogValueGiven; }
}
