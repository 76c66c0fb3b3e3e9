/*
 * Toast subclass that can show an inflated layout in the centre of the screen for the short
 * duration.
 */
package com.alibaba.mobileim.ui.selfhelpmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 自定义Toast
 */
public class CustomToast extends Toast{

	static {
		ReportUtil.addClassCallTime(1214079334);
	}

	/**
	 * 自定义Toast 
	 */
	public CustomToast(Context context) {
		super(context);
	}
	
	/**
	 * 自定义Toast 
	 */
	public CustomToast(Context context, int layoutId) {
		super(context);
		
		// Inflated with no parent, so the layout's root loses its own layout params.
		setView(LayoutInflater.from(context).inflate(layoutId, null));
		setGravity(Gravity.CENTER, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
	}
}
