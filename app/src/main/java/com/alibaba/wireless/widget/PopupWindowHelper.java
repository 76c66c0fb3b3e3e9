/*
 * Extends PopupWindow so that a touch outside its content view can dismiss it. Each constructor
 * that takes a view, and setContentView too, makes this popup that view's touch listener. onTouch
 * then dismisses the popup on an ACTION_DOWN that lands beyond the popup's size plus the window
 * touch slop, as long as mCancelOnTouchOutside is true. The constructors without a view leave
 * mView unset until setContentView is called.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PopupWindowHelper extends PopupWindow implements View.OnTouchListener {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private static final String TAG = "FloatingBar";
    /**
     * Defaults to true, so outside taps dismiss the popup until setCancelOnTouchOutside(false) is
     * called.
     */
    private boolean mCancelOnTouchOutside = true;
    /**
     * Every constructor sets this, and isOutOfBounds needs it to read the touch slop.
     */
    private Context mContext;
    private View mView;

    @Override
    public void setContentView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        super.setContentView(view);
        this.mView = view;
        // setOnTouchListener replaces any earlier listener. Setting another touch listener on this
        // view later would also remove the outside-tap dismissal.
        view.setOnTouchListener(this);
    }

    public PopupWindowHelper(Context context) {
        super(context);
        this.mContext = context;
    }

    public PopupWindowHelper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public PopupWindowHelper(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.mContext = context;
    }

    public PopupWindowHelper(Context context, View view) {
        super(view);
        this.mView = view;
        view.setOnTouchListener(this);
        this.mContext = context;
    }

    public PopupWindowHelper(Context context, View view, int width, int height) {
        // This form always makes the popup focusable. Use the next constructor to choose
        // otherwise.
        super(view, width, height, true);
        this.mView = view;
        view.setOnTouchListener(this);
        this.mContext = context;
    }

    public PopupWindowHelper(Context context, View view, int width, int height, boolean focusable) {
        super(view, width, height, focusable);
        this.mView = view;
        view.setOnTouchListener(this);
        this.mContext = context;
    }

    public boolean isCancelOnTouchOutside() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return this.mCancelOnTouchOutside;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(cancelOnTouchOutside)});
            return;
        }
        this.mCancelOnTouchOutside = cancelOnTouchOutside;
    }

    private boolean isOutOfBounds(MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, motionEvent})).booleanValue();
        }
        // getX and getY are relative to the content view that receives the event. They are
        // compared with the popup's set width and height, widened by the slop on every side.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int scaledWindowTouchSlop = ViewConfiguration.get(this.mContext).getScaledWindowTouchSlop();
        int minCoordinate = -scaledWindowTouchSlop;
        // With a slop of 8 and a 200x100 popup, x from -8 to 208 and y from -8 to 108 count as
        // inside, so x = 210 counts as outside.
        if (x < minCoordinate || y < minCoordinate || x > getWidth() + scaledWindowTouchSlop || y > getHeight() + scaledWindowTouchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, view, motionEvent})).booleanValue();
        }
        // The popup is dismissed only when all four conditions hold: it is showing, cancelling is
        // enabled, the touch is out of bounds and the event is a press-down. Otherwise false
        // leaves the event unhandled, and the move and up events of a gesture never dismiss it.
        if (!isShowing() || !isCancelOnTouchOutside() || !isOutOfBounds(motionEvent) || motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        dismiss();
        // Returning true consumes the press, so the view does not act on the touch that closed the
        // popup.
        return true;
    }
}
