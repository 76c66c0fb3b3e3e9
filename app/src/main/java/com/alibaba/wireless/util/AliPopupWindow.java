/*
 * PopupWindow subclass that dismisses itself when a touch-down lands outside its content view by
 * more than the window touch slop. Each constructor that takes a view, and every setContentView
 * call, registers the popup as that view's touch listener, so the check in onTouch always runs on
 * the current content. The cancel flag is true by default and turns this behavior off when
 * cleared.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

public class AliPopupWindow extends PopupWindow implements View.OnTouchListener{

    private Context mContext;
    private View mView;
    private boolean mCancelOnTouchOutside = true;

    public AliPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    public AliPopupWindow(Context ctx, View w, int ww, int wh) {
        super(w, ww, wh, true);
        mView = w;
        mView.setOnTouchListener(this);
        mContext = ctx;
    }

    public AliPopupWindow(Context ctx, View w, int ww, int wh, boolean focusable) {
        super(w, ww, wh, focusable);
        mView = w;
        mView.setOnTouchListener(this);
        mContext = ctx;
    }

    public AliPopupWindow(Context ctx, View w) {
        super(w);
        mView = w;
        mView.setOnTouchListener(this);
        mContext = ctx;
    }

    public AliPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AliPopupWindow(Context context, AttributeSet attrs, int defStyle) {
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
     * Event coordinates are relative to the content view, so the bounds are 0..width and
     * 0..height, widened by the slop; with a slop of 16 and a width of 200, x = -20 or 220 is
     * outside while x = 210 is inside.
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
        if (isShowing() && isCancelOnTouchOutside() && isOutOfBounds(event)) {
            // Only ACTION_DOWN dismisses, and it returns true to consume the event; other actions
            // return false so the view still handles them.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
                return true;
            }
        }

        return false;
    }

}
