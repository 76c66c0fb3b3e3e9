/*
 * A view stub that only records an arbitrary data object. invalidate simply forwards to setData,
 * and the value is kept in a protected field so subclasses can read it; each constructor passes
 * its arguments straight to AlibabaViewStub.
 */
package com.alibaba.wireless.search.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class InvalidateViewStub extends AlibabaViewStub {
	
	/**
	 * Holds whatever was last passed in, null included, with no type check.
	 */
	protected Object mData;

	static {
		ReportUtil.addClassCallTime(-1909889086);
	}

	public InvalidateViewStub(Activity activity) {
        super(activity);
    }

    public InvalidateViewStub(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InvalidateViewStub(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public InvalidateViewStub(final Context context, final int layoutResID) {
        super(context, layoutResID);
    }
    
    public void invalidate(Object data){
    	setData(data);
    }

	public void setData(Object data) {
		mData = data;
	}
    

}
