/*
 * Builds a CigsawDefaultLoadingDialog from an activity, module names and an againListener, fixing
 * the factory's type parameter to Runnable.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.dialog;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class DefaultLoadingDialogFactory extends LoadingDialogFactory<Runnable> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public LoadingDialog createDialog(Activity context, List<String> moduleNames, Runnable againListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Whatever dispatch returns is cast to LoadingDialog.
            return (LoadingDialog) surgeon.surgeon$dispatch("1", new Object[]{this, context, moduleNames, againListener});
        }

        return new CigsawDefaultLoadingDialog(context, moduleNames, againListener);
    }
}
