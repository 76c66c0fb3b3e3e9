// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.setup.UCSubSetupTask: one step of the UC core's
// setup, with the options it was set up with (mOptions, by name) and its work in run(). The UC engine is not here.
package com.uc.webview.export.internal.setup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class UCSubSetupTask<RETURN_TYPE extends UCSubSetupTask<RETURN_TYPE, CALLBACK_TYPE>, CALLBACK_TYPE extends UCSubSetupTask<RETURN_TYPE, CALLBACK_TYPE>> implements Runnable {
    protected final Map<String, Object> mOptions = new ConcurrentHashMap<>();

    /** Sets an option of the step (a null value removes it) and answers the step. */
    @SuppressWarnings("unchecked")
    public RETURN_TYPE setup(String key, Object value) {
        if (value == null) mOptions.remove(key); else mOptions.put(key, value);
        return (RETURN_TYPE) this;
    }

    public abstract void run();
}
