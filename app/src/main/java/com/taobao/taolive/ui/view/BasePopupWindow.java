/*
 * Base dialog that gets its content view from the subclass during construction, then anchors and
 * sizes the window. By default it sits at the bottom-left at full display width; with popFromRight
 * it sits at the top-right with a width equal to the display height. Touching outside the dialog
 * cancels it.
 */
package com.taobao.taolive.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.taobao.taolive.R;

public abstract class BasePopupWindow extends Dialog {

    protected boolean mbPopFromRight = false;

    protected Context mContext;

    public BasePopupWindow(Context context) {
        this(context, R.style.taolive_daren_dialog, false);
    }

    public BasePopupWindow(Context context, int theme, boolean popFromRight) {
        super(context, theme);

        mContext = context;

        mbPopFromRight = popFromRight;

        // onCreateContentView runs inside this constructor, so in subclasses only mContext and
        // mbPopFromRight are ready. Subclass fields are assigned after this constructor returns.
        View globalView = onCreateContentView();
        setContentView(globalView);

        DisplayMetrics dm = new DisplayMetrics();
        // An Activity context measures its window's display; any other context uses its resources'
        // metrics.
        if (context instanceof Activity) {
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        if (popFromRight) {
            localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            // The width comes from the display height: metrics of 1080 by 1920 give a
            // 1920-pixel-wide window.
            localLayoutParams.width = dm.heightPixels;
        } else {
            localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            localLayoutParams.width = dm.widthPixels;
        }
        getWindow().setAttributes(localLayoutParams);

        setCanceledOnTouchOutside(true);
    }

    public abstract View onCreateContentView();

}
