/*
 * PopupWindow subclass that closes itself on a touch-down outside its content view, allowing the
 * scaled window touch slop as a margin. The popup registers itself as the touch listener of
 * whatever view it is built with or later given through setContentView. mCancelOnTouchOutside is
 * true unless turned off, and it gates the dismissal. Constructors that take only a context or
 * attributes leave mView unset until setContentView is called.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

public class PopupWindowHelper extends PopupWindow implements View.OnTouchListener{
    private static final String TAG = "FloatingBar";
    private Context mContext;
    private View mView;
    private boolean mCancelOnTouchOutside = true;

    public PopupWindowHelper(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This form makes the popup focusable; the five-argument form lets the caller choose.
     */
    public PopupWindowHelper(Context ctx, View w, int ww, int wh) {
        super(w, ww, wh, true);
        mView = w;
        mView.setOnTouchListener(this);
        mContext = ctx;
    }

    public PopupWindowHelper(Context ctx, View w, int ww, int wh, boolean focusable) {
        super(w, ww, wh, focusable);
        mView = w;
        mView.setOnTouchListener(this);
        mContext = ctx;
    }

    public PopupWindowHelper(Context ctx, View w) {
        super(w);
        mView = w;
        mView.setOnTouchListener(this);
        mContext = ctx;
    }

    public PopupWindowHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PopupWindowHelper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        mView = contentView;
        mView.setOnTouchListener(this);
    }

    public boolean isCancelOnTouchOutside() {
        return mCancelOnTouchOutside;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        mCancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Coordinates are local to the content view; with a slop of 8 and a height of 100, y = 105
     * counts as inside and y = 109 as outside.
     */
    private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(mContext).getScaledWindowTouchSlop();
        return (x < -slop) || (y < -slop)
                || (x > (mView.getWidth() + slop))
                || (y > (mView.getHeight() + slop));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only an ACTION_DOWN outside the bounds dismisses the popup and is consumed; everything
        // else returns false and reaches the view as usual.
        if (isShowing() && isCancelOnTouchOutside() && isOutOfBounds(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
                return true;
            }
        }

        return false;
    }

}
