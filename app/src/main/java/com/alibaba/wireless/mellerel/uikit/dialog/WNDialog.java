/*
 * A base for app dialogs that sets their width to the screen width minus a side margin and catches
 * exceptions thrown by show and dismiss. Subclasses supply the view and the view lookup; onCreate
 * installs the view and then calls findViewAndRegisterListener. The width is computed once in the
 * constructor and applied to the window only on the first show, which mIsSetWidth tracks.
 */
package com.alibaba.wireless.mellerel.uikit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import util.DensityUtils;

public abstract class WNDialog extends AlertDialog {

    private int mWidth;
    final private int MARGIN_LEFT = 50;
    private boolean mIsSetWidth;


    public WNDialog(Context context) {
        this(context, R.style.style_wn_home_dialog);
    }

    public WNDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // With a 1080-pixel screen width and dp2px returning 150 for 50, mWidth is 1080 - 2 * 150
        // = 780; the value is not recomputed if the screen width changes later.
        mWidth = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics())
                 - DensityUtils.dp2px(context, MARGIN_LEFT) * 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // getContentView is called twice here, so an implementation that builds a new view on each
        // call has the second view set as the content.
        if (getContentView() != null) {
            this.setContentView(getContentView());
        }
        this.findViewAndRegisterListener();
    }

    public abstract View getContentView();

    public abstract void findViewAndRegisterListener();

    public abstract void onDestroy();

    @Override
    public void show() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (this.isShowing()) {
            return;
        }
        try {
            if (!this.isShowing()) {
                super.show();
            }
            // The flag is set before sizing, so the width is applied at most once even if
            // setDialogDisplayWidth throws; the catch below drops any such failure.
            if (!mIsSetWidth) {
                mIsSetWidth = true;
                setDialogDisplayWidth();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {}
    }

    public void setDialogDisplayWidth() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The height wraps the content, while the width uses the value fixed at construction.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = mWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }
    private static transient ISurgeon $surgeonFlag;
}
