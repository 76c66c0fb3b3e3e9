/*
 * Base dialog for the live room popups. Its constructor first builds the subclass's content view,
 * then sizes and places the window, then enables dismiss on an outside touch.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

public abstract class BasePopupWindow extends Dialog {

    protected Context mContext;
    protected boolean mbPopFromRight = false;

    public BasePopupWindow(Context context) {
        this(context, R.style.base_pop, false);
    }

    /**
     * onCreateContentView and layoutParams run here, before any subclass constructor body or field
     * initializer. Subclass fields assigned in onCreateContentView must therefore have no
     * initializers, or those initializers would reset them afterwards. mContext and mbPopFromRight
     * are set first so those calls can read them.
     */
    public BasePopupWindow(Context context, int theme, boolean bPopFromRight) {
        super(context, theme);
        this.mContext = context;
        this.mbPopFromRight = bPopFromRight;
        setContentView(onCreateContentView());
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        layoutParams(context, localLayoutParams, bPopFromRight);
        getWindow().setAttributes(localLayoutParams);
        setCanceledOnTouchOutside(true);
    }

    /**
     * A right-side popup is pinned top-right and given a width equal to the display height in
     * pixels. Any other popup sits bottom-left at full width. Metrics come from the activity's
     * default display when the context is an Activity, and otherwise from its resources.
     */
    public void layoutParams(Context context, WindowManager.LayoutParams localLayoutParams, boolean bPopFromRight) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            Display.getMetrics(((Activity) context).getWindowManager().getDefaultDisplay(), dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }

        if (bPopFromRight) {
            localLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            localLayoutParams.width = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
        } else {
            localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
    }

    public abstract View onCreateContentView();

    /**
     * Does nothing when the context is an activity that is finishing.
     */
    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
    }

}
