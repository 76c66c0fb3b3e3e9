/*
 * Runnable that holds a type code and one target and, when run, casts the target for the chosen
 * case. The cases are a HaoHuoFragment load task, saving an AliSSOLoginSupporter state, invoking a
 * Function0, granting a permission callback, and enabling DepthTagInput cursor tracking for any
 * other code.
 */
package com.alibaba.wireless.home.newb.fragment;

import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.shop.ext.UtilsKt;

import kotlin.jvm.functions.Function0;

import ai.util.DepthTagInput;
import app.misc2.PermissionUtil2;

public final class SwitchTaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public SwitchTaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final void run() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                HaoHuoFragment$loadRequest$2.onLoadRequestTask((HaoHuoFragment) target);
                return;
            case 1:
                AliSSOLoginSupporter supporter = (AliSSOLoginSupporter) target;
                // Saves the value from isAlipaySupportedCached under the key alipaySpState.
                supporter.saveSpState("alipaySpState", supporter.isAlipaySupportedCached());
                return;
            case 2:
                UtilsKt.invokeFunc((Function0) target);
                return;
            case 3:
                PermissionUtil2.PermissionCallback permissionCallback = (PermissionUtil2.PermissionCallback) target;
                // Only case 3 tolerates a null target; the other cases use the target or pass it
                // on without a null check.
                if (permissionCallback != null) {
                    permissionCallback.onPermissionGranted();
                    return;
                }
                return;
            default:
                DepthTagInput.enableCursorTracking((DepthTagInput) target);
                return;
        }
    }
}
