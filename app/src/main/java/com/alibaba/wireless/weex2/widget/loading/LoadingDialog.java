/*
 * Shows a centered loading dialog with no dimming behind it that the user cannot dismiss. show and
 * dismiss do nothing while the owning Activity is finishing, and they print any exception from the
 * window instead of throwing it. When the ISurgeon flag supports a method's key, the call is
 * handed to it and the method body is skipped.
 */
package com.alibaba.wireless.weex2.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class LoadingDialog extends Dialog {
    private static transient ISurgeon $surgeonFlag;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.weex2_loading_dialog);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        getWindow().setDimAmount(0F);
        // Not cancelable, so back presses and taps outside do not close it; only dismiss() does.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        try {
            // The finishing check applies only when the context is an Activity; any other context
            // goes straight to the superclass call.
            if (getContext() instanceof Activity) {
                if (((Activity) (getContext())).isFinishing()) {
                    return;
                }
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            if (getContext() instanceof Activity) {
                if (((Activity) (getContext())).isFinishing()) {
                    return;
                }
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
