/*
 * Callbacks a FullScreenView relays to its host; the boolean results decide whether a touch or
 * back key is consumed.
 */
package com.alibaba.wireless.v5.widget.fullscreen;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 屏幕监听事件
 *
 */
public interface OnFullScreenPopupEvent {
	boolean onTouch(FullScreenView v, MotionEvent e);
	void onScrollUp(MotionEvent e);
	void onScrollDown(MotionEvent e);
	void onScrollLeft(MotionEvent e);
	void onScrollRight(MotionEvent e);
	boolean onKeyBack(int keyCode, KeyEvent e);
}
