/*
 * A LayoutInflater that resolves bare tag names such as TextView by trying android.widget,
 * android.webkit and android.app in turn before the framework's default lookup. cloneInContext
 * returns the same type, so inflaters derived for other contexts keep this lookup.
 */
package com.alibaba.wireless.detail_ng.performance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.url.TraceLog;

public final class ViewInflater extends LayoutInflater {
    private static transient ISurgeon $surgeonFlag;
    public static final String[] classPrefixes = {"android.widget.", "android.webkit.", "android.app."};

    public ViewInflater(Context context) {
        super(context);
    }

    @Override // android.view.LayoutInflater
    public final LayoutInflater cloneInContext(Context context) {
        return InstrumentAPI.support($surgeonFlag, "1") ? (LayoutInflater) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context}) : new ViewInflater(context);
    }

    @Override // android.view.LayoutInflater
    public final View onCreateView(String str, AttributeSet attributeSet) throws ClassNotFoundException {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, str, attributeSet});
        }
        // Try the framework packages before the default lookup.
        for (String str2 : classPrefixes) {
            try {
                // createView loads prefix plus name, e.g. "android.widget." with "TextView" gives
                // android.widget.TextView; a miss throws ClassNotFoundException, which is logged
                // before the next prefix is tried.
                View createView = createView(str, str2, attributeSet);
                if (createView != null) {
                    return createView;
                }
            } catch (ClassNotFoundException e) {
                TraceLog.error("SyncLayoutInflater", "createView() failed", e);
            }
        }
        // Reached when no prefix matched; the base implementation looks the name up under
        // android.view., so a tag like SurfaceView still resolves there, or the call throws.
        return super.onCreateView(str, attributeSet);
    }
}
