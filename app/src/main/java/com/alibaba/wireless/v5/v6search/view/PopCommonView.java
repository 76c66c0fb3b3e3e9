/*
 * Base for views that report selections through a FullScreenPopupView.PopDataCallback; every
 * constructor simply defers to CommonViewStub.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class PopCommonView extends CommonViewStub {
	/**
	 * Null until setPopCallback is called; subclasses read it to send data back.
	 */
	protected FullScreenPopupView.PopDataCallback callback;

	public void setPopCallback(FullScreenPopupView.PopDataCallback callback) {
		this.callback = callback;
	}

	public PopCommonView(Activity context) {
		super(context);
	}

	public PopCommonView(Context context, int layoutResource) {
		super(context, layoutResource);
	}

	public PopCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
