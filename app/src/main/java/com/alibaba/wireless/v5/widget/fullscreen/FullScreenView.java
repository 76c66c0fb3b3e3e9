/*
 * Base view that turns a touch gesture into swipe callbacks and passes touches, swipes and the
 * back key to an OnFullScreenPopupEvent listener. On down it records the start point; on up it
 * compares the end point with it, testing horizontal travel before vertical. Without a listener
 * the swipe hooks do nothing and keys get the default View handling.
 */
package com.alibaba.wireless.v5.widget.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 全屏对象
 *
 */
public class FullScreenView extends View implements View.OnTouchListener{
	protected OnFullScreenPopupEvent screenEvent = null;
	/**
	 * Horizontal travel in pixels needed for a left or right swipe. Vertical swipes need more than
	 * YY.
	 */
	private static final float XX = 50;
	private static final float YY = 80;
	private float scrollX = 0;
	private float scrollY = 0;
	
	public FullScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}
	
	public FullScreenView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	/**
	 * 移动事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		boolean rtn = false;
		float x = e.getX();
		float y = e.getY();
		
		// Moves, cancels and other actions leave the start point as it is and fire no swipe.
		switch(e.getAction()){
			case MotionEvent.ACTION_DOWN:
				scrollX = x;
				scrollY = y;
				break;
			case MotionEvent.ACTION_UP:
				// Horizontal wins when both distances pass their limits. Down at (100,100) and up
				// at (160,200) gives 60 > 50, so onScrollRight runs even though the vertical 100
				// exceeds 80. Exactly 50 pixels is not a swipe.
				if(Math.abs(x-scrollX) > XX){
					if(x > scrollX){
						onScrollRight(e);
					}else{
						onScrollLeft(e);
					}
				}else if(Math.abs(y-scrollY) > YY){
					if(y > scrollY){
						onScrollDown(e);
					}else{
						onScrollUp(e);
					}
				}
				
				break;
		}
		if(screenEvent != null){
			// Every touch is also forwarded, and its result decides whether this view consumes the
			// event; the down event is always consumed so that the swipe can be tracked.
			rtn = screenEvent.onTouch(this, e);
		}
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			rtn = true;
		}
		return rtn;
	}
	/**
	 * 按下键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e){
		// Back goes to the listener when one is set, and its result decides consumption. Every
		// other key uses the View default.
		boolean rtn = true;
		switch (keyCode) { 
			case KeyEvent.KEYCODE_BACK:
				if(screenEvent != null){
					rtn = screenEvent.onKeyBack(keyCode, e);
				}else{
					rtn = super.onKeyDown(keyCode, e);
				}
				break;
			default:
				rtn = super.onKeyDown(keyCode, e);
				break;
		}
		return rtn;
	}
	/**
	 * 上滚动
	 * @param e
	 */
	public void onScrollUp(MotionEvent e){
		if(screenEvent != null){
			screenEvent.onScrollUp(e);
		}
	}
	/**
	 * 下滚动
	 * @param e
	 */
	public void onScrollDown(MotionEvent e){
		if(screenEvent != null){
			screenEvent.onScrollDown(e);
		}
	}
	/**
	 * 向左滚动
	 * @param e
	 */
	public void onScrollLeft(MotionEvent e){
		if(screenEvent != null){
			screenEvent.onScrollLeft(e);
		}
	}
	
	/**
	 * 向右滚动
	 * @param e
	 */
	public void onScrollRight(MotionEvent e){
		if(screenEvent != null){
			screenEvent.onScrollRight(e);
		}
	}
	/**
	 * 设置事件监听
	 * @param l
	 */
	public void setEventListener(OnFullScreenPopupEvent l){
		screenEvent = l;
	}
}
