/*
 * Button that switches to the shared typeface held by WeAppResourceManager when it attaches to a
 * window, but only if it was built with the typeface name "iconfont".
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.taobao.weapp.WeAppResourceManager;

import pnf.this_.object.does.not.Exist;

public class WeBasicButton extends Button
{
	private String mTypeface;
	public WeBasicButton(Context context , String typeface)
	{
		super(context);
		mTypeface = typeface;
	}

	public WeBasicButton(Context context , AttributeSet attrs , String typeface)
	{
		super(context , attrs);
		mTypeface = typeface;
	}

	public WeBasicButton(Context context , AttributeSet attrs , int defStyle, String typeface)
	{
		super(context , attrs , defStyle);
		mTypeface = typeface;
	}

	@Override
	protected void onAttachedToWindow()
	{
		Exist.b(Exist.a() ? 1 : 0);
		super.onAttachedToWindow();
		// The manager's typeface is read on every attach, so one loaded after construction still
		// applies. A null typeface or any other name leaves the default font in place.
		if("iconfont".equals(mTypeface) && WeAppResourceManager.getInstance().getTypeface() != null){
			setTypeface(WeAppResourceManager.getInstance().getTypeface());
			setIncludeFontPadding(false);
		}
	}
}
