/*
 * A View that keeps a checked flag and reports it to Android as the state_checked drawable state,
 * so a state-list background or drawable can show a checked look. setChecked and toggle update the
 * flag and then ask the framework to rebuild the drawable state, which calls back into
 * onCreateDrawableState.
 */
package com.duanqu.qupai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class CheckableView extends View implements Checkable {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked };

    private boolean _Checked = false;

    public CheckableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableView(Context context) {
        super(context);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking the superclass for one extra slot leaves room for mergeDrawableStates to append
        // state_checked without overflowing the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return _Checked;
    }

    @Override
    public void setChecked(boolean checked) {
        _Checked = checked;

        // Without this refresh the drawable would keep showing its previous state.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!_Checked);
    }
}
