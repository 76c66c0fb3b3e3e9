/*
 * Lets a plain view take its background color as a string: a null or empty string leaves the
 * background unchanged, and any other string goes through Color.parseColor, which throws
 * IllegalArgumentException for text it cannot parse.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class BackgroudStrView extends View {
	public BackgroudStrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackgroudStrView(Context context) {
		super(context);
	}

	public BackgroudStrView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BackgroudStrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setBackgroundColorStr(String color){
        if(!TextUtils.isEmpty(color)) {
			// The parsed value is an ARGB int, and a six-digit form such as "#ff0000" gets full
			// alpha.
			int colorinteger = Color.parseColor(color);
            super.setBackgroundColor(colorinteger);
		}
	}
}
