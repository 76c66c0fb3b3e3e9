/*
 * Base class for dialog lifecycle and back-press hooks whose default bodies only write a debug log
 * line under TAG, so subclasses override just the callbacks they need. Each method first forwards
 * to the surgeon dispatcher when InstrumentAPI.support reports a hook for its index. The two
 * boolean methods return the dispatcher's result in that case.
 */
package com.alibaba.wireless.bottomsheet.core.dialog;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class IDialogDelegate {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "IDialogDelegate";

    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            Log.d(TAG, "create");
        }
    }

    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            Log.d(TAG, "onStart");
        }
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            Log.d(TAG, "show");
        }
    }

    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            Log.d(TAG, "cancel");
        }
    }

    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            Log.d(TAG, "dismiss");
        }
    }

    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            Log.d(TAG, "onStop");
        }
    }

    /**
     * The default result is false after logging. When the hook is active, the dispatcher's result
     * is cast to Boolean and unboxed, so it must be a non-null Boolean.
     */
    public boolean interceptDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        Log.d(TAG, "interceptDismiss");
        return false;
    }

    /**
     * Also returns false by default. With the hook active, a null dispatcher result would throw
     * NullPointerException on unboxing.
     */
    public boolean interceptBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        Log.d(TAG, "interceptBackPressed");
        return false;
    }

    /**
     * The default body logs the message "cancel", the same one cancel writes.
     */
    public void onBackPressed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            Log.d(TAG, "cancel");
        }
    }
}
