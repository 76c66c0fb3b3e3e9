/*
 * Turns a long press into a recording gesture reported through Callback. A long press starts it
 * with onTouchDown, later moves are passed on as coordinates, and releasing or cancelling ends it
 * with onTouchUp. hasLongPressed ties these steps together and is cleared at the end of every
 * gesture.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 录音按钮类
 */
public class RecordButton extends Button {

	private Callback callback;
	private boolean hasLongPressed = false;
	private CustomDraw mCustomDraw;

	static {
		ReportUtil.addClassCallTime(-464768388);
	}

	public RecordButton(Context context){
		super(context,null);
		init();
	}
	
	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setCustomDraw(CustomDraw customDraw){
		mCustomDraw = customDraw;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		if(mCustomDraw != null){
			// This runs before super.onDraw, so the button's text is drawn over whatever it
			// paints.
			mCustomDraw.onCustomDrawRecordButton(canvas,this);
		}
		super.onDraw(canvas);
	}
	
	@Override
	public boolean performLongClick() {
        if (callback != null) {
            // With a callback set, the long press is consumed here and the normal long-click
            // listener is not run.
            hasLongPressed = true;
            callback.onTouchDown();
            return true;
        } else {
            return super.performLongClick();
        }
    }

	private void init() {
		// Without this, performLongClick would not be reached from a press, so no recording
		// gesture could start.
		setLongClickable(true);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (callback != null && hasLongPressed) {
				callback.onTouchMove(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
            if (callback != null) {
                // onTouchUp is called even without a long press, with false, so a plain tap also
                // reaches the callback.
                callback.onTouchUp(hasLongPressed);
            }
			hasLongPressed = false;
			break;
		case MotionEvent.ACTION_CANCEL:
            if (callback != null) {
                callback.onTouchUp(hasLongPressed);
            }
			hasLongPressed = false;
			break;
		}
		// Every event is handed to super, which is where long-press detection and clicks come
		// from.
		return super.onTouchEvent(event);
	}
	
	public boolean isLongPress(){
		return hasLongPressed;
	}

	public static interface Callback {

		public void onTouchDown();

		public void onTouchMove(float x, float y);

		public void onTouchUp(boolean longPress);
	}
	
	public interface CustomDraw{
		public void onCustomDrawRecordButton(Canvas canvas,RecordButton recordButton);
	}
}
