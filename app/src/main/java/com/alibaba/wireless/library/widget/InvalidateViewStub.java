/*
 * A view stub that holds one arbitrary data object in mData, where invalidate only forwards to
 * setData; a subclass that overrides setData therefore gets both calls.
 */
package com.alibaba.wireless.library.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class InvalidateViewStub extends AlibabaViewStub {
	/**
	 * The last object given to invalidate or setData. It is null until either one is called.
	 */
	protected Object mData;

	public InvalidateViewStub(Context context, int resource) {
		super(context, resource);
	}

	public InvalidateViewStub(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InvalidateViewStub(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InvalidateViewStub(Activity context) {
		super(context);
	}

	/**
	 * 设置本类的数据源
	 */
	public void invalidate(Object data) {
		setData(data);
	}

	public void setData(Object data) {
		mData = data;
	}
}
