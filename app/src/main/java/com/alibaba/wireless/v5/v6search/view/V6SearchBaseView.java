/*
 * Extends PopCommonView without adding anything, passing an Activity, or a Context with
 * attributes, to the matching parent constructor.
 */
package com.alibaba.wireless.v5.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

public class V6SearchBaseView extends PopCommonView {
	public V6SearchBaseView(Activity context) {
		super(context);
	}

	public V6SearchBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
