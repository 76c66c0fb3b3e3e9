/*
 * GridView that installs itself as its own scroll listener and forwards scroll callbacks to
 * whatever listener is set through setOnScrollListener, so outside code uses the usual API while
 * the grid keeps the hook. Touch events pass through an optional TouchEventCallback, which is
 * called before and after the grid's own dispatch and touch handling. With unScroll set, move
 * events are refused before they reach the grid, which keeps it from scrolling by drag. The
 * needNextPage flag is only stored and read here.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.taobao.weapp.view.ext.TouchEventCallback;

public class WeBasicGridView extends GridView implements AbsListView.OnScrollListener, TouchEventCallback {

	private AbsListView.OnScrollListener mScrollListener;

	private boolean unScroll = false;
	private boolean needNextPage = true;// 默认需要下页

	public WeBasicGridView(Context context, boolean unContainParentScroll) {
		super(context);
		this.unScroll = unContainParentScroll;
		// Calls the superclass setter directly, since the override below only records the outside
		// listener.
		super.setOnScrollListener(this);
	}

	public WeBasicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public WeBasicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/***
	 * 是否需要下拉分页
	 */
	public boolean isNeedNextPage() {
		return needNextPage;
	}

	public void setNeedNextPage(boolean needNextPage) {
		this.needNextPage = needNextPage;
	}

	/**
	 * 监听Scroll事件
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Replaces only the outside listener; the grid itself stays registered with the
		// superclass.
		this.mScrollListener = l;
	}

	/**
	 * 触摸屏幕事件
	 */
	private TouchEventCallback mTouchListener;

	public void setTouchEventListener(TouchEventCallback mTouchListener) {
		this.mTouchListener = mTouchListener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mTouchListener!=null){
			mTouchListener.beforeOnTouchEvent(event);
		}
		boolean result = super.onTouchEvent(event);
		if(mTouchListener!=null){
			mTouchListener.afterOnTouchEvent(event);
		}
		return result;
	}

	/**
	 * The grid's own TouchEventCallback hooks do nothing; only the listener set with
	 * setTouchEventListener is called.
	 */
	@Override
	public void beforeOnTouchEvent(MotionEvent event) {
	}

	@Override
	public void afterOnTouchEvent(MotionEvent event) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false for a move drops it before the touch callback or the grid sees it, while
		// down and up events still pass, so taps still reach the grid.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && unScroll) {
			return false;
		}
		if(mTouchListener!=null){
			mTouchListener.beforeDispatchTouchEvent(ev);
		}
		boolean result = super.dispatchTouchEvent(ev);
		if(mTouchListener!=null){
			mTouchListener.afterDispatchTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void beforeDispatchTouchEvent(MotionEvent event) {
	}

	@Override
	public void afterDispatchTouchEvent(MotionEvent event) {
	}

	public boolean isUnScroll() {
		return unScroll;
	}

	public void setUnScroll(boolean unScroll) {
		this.unScroll = unScroll;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void releaseListeners() {
		this.mScrollListener=null;
		this.mTouchListener=null;
	}
}
