/*
 * Adds no behaviour over SettingNavView: each of its three constructors passes its arguments to
 * the matching superclass constructor, so it builds the same row from the same attributes.
 */
package com.alibaba.mobileim.ui.uicommon;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SettingNormalView extends SettingNavView{
	
	static {
		ReportUtil.addClassCallTime(-72583265);
	}

	public SettingNormalView(Context context) {
		super(context);
	}
	
	
	public SettingNormalView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SettingNormalView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
