/*
 * A Dialog whose window sits at the bottom of the screen. The constructors only pass their
 * arguments through. Positioning happens in onCreate, after the base setup, and width and height
 * keep the theme's values.
 */
package com.alibaba.wireless.anchor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.alibaba.wireless.belrevia.Dog;

public class BottomDialog extends Dialog {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public BottomDialog(Context context) {
        super(context);
    }
    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    protected BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //位置靠近屏幕底部
        Window window = this.getWindow();
        // Gravity is set here, not in a constructor, so it is applied when the dialog is first
        // created as it is shown.
        window.setGravity(Gravity.BOTTOM);
    }
}
