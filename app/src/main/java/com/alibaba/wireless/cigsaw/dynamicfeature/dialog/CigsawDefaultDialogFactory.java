/*
 * Default dialog factory: each call wraps the activity, module names and Runnable callback in a
 * new CigsawDefaultLoadingDialog.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.dialog;

import android.app.Activity;

import java.util.List;

public final class CigsawDefaultDialogFactory extends DialogFactory<Runnable> {
    @Override
    public final LoadingDialog createDialog(Activity activity, List<String> moduleNames, Runnable runnable) {
        return new CigsawDefaultLoadingDialog(activity, moduleNames, runnable);
    }
}
