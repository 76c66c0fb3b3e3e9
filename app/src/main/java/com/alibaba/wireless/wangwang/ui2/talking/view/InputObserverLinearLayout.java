/*
 * Watches its own size changes to tell a host callback when the soft keyboard opens or closes,
 * using height changes at a fixed width as the signal.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.wireless.wangwang.ui2.talking.callback.InputMethodCallback;

public class InputObserverLinearLayout extends LinearLayout {
	private InputMethodCallback inputMethodCallback;

	public void setInputMethodCallback(InputMethodCallback inputMethodCallback) {
		this.inputMethodCallback = inputMethodCallback;
	}
	
	public InputObserverLinearLayout(Context context){
		super(context);
	}
	
	public InputObserverLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// A drop in height with the same width counts as opening, for example 1920 to 1100 pixels;
		// a rise counts as closing. The callback must be set before such a change, since it is
		// called without a null check.
		if(oldh > h && oldw == w){
			inputMethodCallback.inputMethodOpen();
		}
		else if(oldh < h && oldw == w){
			inputMethodCallback.inputMethodClose();
		}
	}
}
