/*
 * A LinearLayout that stops a failure while a child starts an action mode, such as for text
 * selection, from propagating. Any Exception thrown there is printed and the call returns null,
 * which tells the child that no action mode was started.
 */
package com.alibaba.wireless.zenlarex.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.LinearLayout;

public class AliZenlarexContainer extends LinearLayout {
    public AliZenlarexContainer(Context context) {
        super(context);
    }

    public AliZenlarexContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AliZenlarexContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Both overloads, with and without a type, carry the same guard, because a child may call
     * either one.
     */
    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback, int type) {
        try {
            return super.startActionModeForChild(view, callback, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ActionMode startActionModeForChild(View view, ActionMode.Callback callback) {
        try {
            return super.startActionModeForChild(view, callback);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
