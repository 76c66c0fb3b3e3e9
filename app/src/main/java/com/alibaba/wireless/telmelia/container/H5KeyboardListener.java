/*
 * While a floating web cell with softInputMode "adjust" is shown, moves the activity's whole decor
 * view up by the reported keyboard height.
 */
package com.alibaba.wireless.telmelia.container;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.util3.KeyboardHeightProvider;

public final class H5KeyboardListener extends KeyboardHeightProvider {
    private static transient ISurgeon $surgeonFlag;

    public final H5DismissCallBack dismissCallBack;

    public H5KeyboardListener(H5DismissCallBack dismissCallBack, Activity activity) {
        super(activity);
        this.dismissCallBack = dismissCallBack;
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, keyboardHeight});
            return;
        }

        // Negative heights are ignored; a height of 600 sets Y to -600, and 0 puts the view back
        // at 0.
        if (keyboardHeight >= 0 && dismissCallBack.activity.getWindow() != null) {
            dismissCallBack.activity.getWindow().getDecorView().setY(-keyboardHeight);
        }
    }

}
