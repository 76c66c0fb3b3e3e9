/*
 * Wraps TextView measuring, gravity changes and text setting in catch blocks, so that an
 * ArrayIndexOutOfBoundsException or another exception from the framework is logged instead of
 * crashing. On the first failure only, it re-sets the current text as a plain String and tries
 * again. errorCount is shared by all three overrides, so this reset happens at most once per view.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PatchedTextView extends TextView {

    /**
     * The explicit initializer runs after the TextView constructor returns, so any count taken
     * while that constructor was calling setText is put back to 0.
     */
    private int errorCount = 0;

    static {
        ReportUtil.addClassCallTime(-598337728);
    }

    public PatchedTextView(Context context) {
        super(context);
    }

    public PatchedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatchedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (errorCount < 1) {
                // The count goes up before setText is called, so if that nested setText fails too,
                // its own handler sees the limit reached and does not recurse again.
                errorCount++;
                setText(getText().toString());
            }
            WxLog.e("WxError", e.getMessage(), e);
            // A failure in the retry is absorbed too; the view then keeps the measured size it had,
            // since View.measure requires one to be set.
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e2) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            }
        } catch (Exception e) {
            // Other exceptions follow the same path, but the reset, the log and the retry share
            // one try. A failure in any of them falls straight through to keeping the current
            // measured size.
            try {
                if (errorCount < 1) {
                    errorCount++;
                    setText(getText().toString());
                }
                WxLog.e("WxError", e.getMessage(), e);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e2) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            }
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                if (errorCount < 1) {
                    errorCount++;
                    setText(getText().toString());
                }
                WxLog.e("WxError", e.getMessage(), e);
                // A second gravity failure is dropped silently, and the gravity stays however the
                // framework left it.
                super.setGravity(gravity);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (errorCount < 1) {
                errorCount++;
                // This re-sets whatever getText returns after the failed call, not the requested
                // text, and it routes back through this same override.
                setText(getText().toString());
            }
            WxLog.e("WxError", e.getMessage(), e);
        } catch (Exception e) {
            try {
                if (errorCount < 1) {
                    errorCount++;
                    setText(getText().toString());
                }
                WxLog.e("WxError", e.getMessage(), e);
            } catch (Exception e2) {

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

}
