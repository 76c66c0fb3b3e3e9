/*
 * Handles the outcome of the overlay (floating window) permission request started from
 * TestPermissionUtilsActivity. Success and failure are written to PrerenderTrace.traceResult with
 * the permission string. Cancel and go-to-settings both go to PermissionCallbacks.notifyDenied.
 * The success, failure and disable handlers first test $surgeonFlag with InstrumentAPI.support
 * under keys "1" to "3". If the check passes, the call is handed to surgeon$dispatch and the local
 * body is skipped.
 */
package com.alibaba.wireless.launch.ma.testpermissionutils;

import android.taobao.windvane.export.prerender.PrerenderTrace;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.permission.AcePermissionRequestCallback;

import app.permission.PermissionCallbacks;

public final class SystemWindowPermissionCallback implements AcePermissionRequestCallback {
    /**
     * Each handler reads this into a local once, so the support check and the dispatch use the
     * same value even if the field changes in between.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onPermissionCancel(String permission) {
        PermissionCallbacks.notifyDenied(this, permission);
    }

    @Override
    public void onPermissionSuccess(String permission) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, permission});
            return;
        }
        PrerenderTrace.traceResult("Ace Callback 请求悬浮窗权限成功 :", permission, 0, false);
    }

    @Override
    public void onPermissionFail(String permission) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, permission});
            return;
        }
        PrerenderTrace.traceResult("Ace Callback 请求悬浮窗权限失败 :", permission, 0, false);
    }

    @Override
    public void onPermissionDisable(String permission) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, permission});
        }
    }

    @Override
    public void onPermissionGo2Setting(String permission) {
        PermissionCallbacks.notifyDenied(this, permission);
    }
}
