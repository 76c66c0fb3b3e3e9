/*
 * Implements AliWvContext around one Activity. getBaseContext and getActivity return that
 * activity, and startActivityForResult forwards to it when it is non-null. getBaseWebview and
 * getViewController return null. reloadUrl, reload, onActivityResult and setResultListener do
 * nothing past the instrumentation check.
 */
package com.alibaba.wireless.weex2.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.ViewController;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class FakeAliWVContext implements AliWvContext {
    /**
     * Every method checks this first: when InstrumentAPI.support reports true for the method's
     * index, the call goes to this object and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be null; only startActivityForResult checks for that before use.
     */
    private Activity activity;

    public FakeAliWVContext(Activity activity) {
        this.activity = activity;
    }

    public void reloadUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, url});
        }
    }

    public void reload() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
    }

    public Context getBaseContext() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Context) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.activity;
    }

    public AliWebView getBaseWebview() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (AliWebView) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // Callers always get null here outside the instrumentation path, so they must handle a
        // missing web view.
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, intent, Integer.valueOf(requestCode), listener});
        } else if (this.activity != null) {
            // Only the intent and requestCode are passed on; the listener is not stored, and
            // onActivityResult does nothing with results.
            this.activity.startActivityForResult(intent, requestCode);
        }
    }

    public Activity getActivity() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Activity) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return this.activity;
    }

    public ViewController getViewController() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (ViewController) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Returns null unless the instrumentation path supplies a controller.
        return null;
    }

    public void setResultListener(OnActivityResultListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            // The listener is not kept anywhere.
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, listener});
        }
    }
}
