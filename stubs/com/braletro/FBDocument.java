// Stand-in for the outside class FBDocument (com.braletro, not served): a document of the native template (FB) engine. The engine is not present here:
// a document has nothing to lay out, and the engine's static helpers that the app calls only log.
package com.braletro;

import android.util.Log;

import com.alipay.android.app.template.FBContext;
import com.braletro.support.utility.Fn;

public class FBDocument {
    private static final String TAG = "FBDocument";

    public FBDocument() {
    }

    /** Lays the document out again. Nothing is laid out without the engine. */
    public void a() {
        Log.i(TAG, "layout: no template engine here");
    }

    public void refresh() {
        Log.i(TAG, "refresh: no template engine here");
    }

    /** Calls fn with the other function. No template engine here: logged. */
    public static void c(Fn fn, Fn other) {
        Log.i(TAG, "call " + fn + " with " + other + ": no template engine here");
    }

    public static void attachFn(Fn target, Fn fn) {
        Log.i(TAG, "attach " + fn + " to " + target + ": no template engine here");
    }

    /** Hands a script result to its callback. No template engine here: logged. */
    public static void a(FBContext.JsExecCallback callback, android.util.Pair<?, ?> result) {
        Log.i(TAG, "script result " + result + ": no template engine here");
    }
}
