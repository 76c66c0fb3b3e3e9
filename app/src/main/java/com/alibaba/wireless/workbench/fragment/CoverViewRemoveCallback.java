/*
 * Implements the SydaLioCallback removal hook by finding the view with id workbench_cover_id in
 * the given activity's window and detaching it from its parent. Errors are printed; release builds
 * then swallow them, while debuggable builds rethrow.
 */
package com.alibaba.wireless.workbench.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.workbench.cover.SydaLioCallback;

import logging.GlobalFlags;

public final class CoverViewRemoveCallback implements SydaLioCallback {
    private static transient ISurgeon $surgeonFlag;
    public final Activity activity;

    public CoverViewRemoveCallback(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void remove() {
        // When InstrumentAPI reports a replacement for id "1", the call is forwarded to
        // $surgeonFlag and the body below is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            View findViewById = this.activity.getWindow().findViewById(R.id.workbench_cover_id);
            // The parent check is needed for the cast; with no cover present the method does
            // nothing.
            if (findViewById != null && findViewById.getParent() != null) {
                ((ViewGroup) findViewById.getParent()).removeView(findViewById);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            // Rethrowing only in debuggable builds surfaces the failure during development without
            // crashing release users.
            if (GlobalFlags.isDebuggable()) {
                throw th;
            }
        }
    }
}
