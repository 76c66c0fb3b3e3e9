/*
 * Touch listener for message content that lets an optional swipe detector watch every event,
 * swallows the finger-up that ends a long click, and forwards everything else on a TextView to the
 * TextView's own touch handling.
 */
package com.alibaba.mobileim.widget;

import android.content.ActivityNotFoundException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgContentOntouchListener implements View.OnTouchListener{
	private FlingGestureDetector rightFlingReturnGestureDetector;
	/**
	 * Set from outside through setIsLongClick; it is cleared by the next ACTION_DOWN or once the
	 * matching ACTION_UP has been swallowed.
	 */
	private boolean isLongClick;
	private final static String TAG="MsgContentOntouchListener";

	static {
		ReportUtil.addClassCallTime(1798438969);
		ReportUtil.addClassCallTime(-468432129);
	}

	public void setIsLongClick(boolean isLongClick) {
		this.isLongClick = isLongClick;
	}
	
	// 设置右滑返回手势识别监听
	public void setRightFlingReturnGestureDetector(
			FlingGestureDetector rightFlingReturnGestureDetector) {
		this.rightFlingReturnGestureDetector = rightFlingReturnGestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(rightFlingReturnGestureDetector!=null){
			// The detector's result is ignored, so swipe detection runs alongside the normal
			// handling below rather than replacing it.
			rightFlingReturnGestureDetector.onTouch(v, event);
		}

		// Consuming the up that ends a long click keeps the TextView from also treating it as a
		// tap on a link span.
		if (event.getAction() == MotionEvent.ACTION_UP && isLongClick) {
			isLongClick = false;
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isLongClick = false;
		}
		
		if(v instanceof TextView){
			// 使TextView既支持LongClick,又支持URL SPAN的点击事件
			try {
				return ((TextView) v).onTouchEvent(event);
			} catch (ActivityNotFoundException e) {
				WxLog.w(TAG,e);
			}catch(SecurityException e){
				WxLog.w(TAG,e);
			}
			// If following a link throws either exception, the error is logged and the event is
			// still reported as consumed.
			return true;
		}
		// Views that are not TextViews get no handling here and the event falls through.
		return false;
	}

}
