/*
 * Button component whose click only runs BaseButtonComponent's handling and adds no behavior of
 * its own; its data type is FreeOrderButtonData.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;

import com.alibaba.wireless.detail.component.componentdata.FreeOrderButtonData;

public class FreeOrderButton extends BaseButtonComponent<FreeOrderButtonData>{
	private final static String TAG = FreeOrderButton.class.getSimpleName();
	
	public FreeOrderButton(Context context) {
		super(context);
	}

	@Override
	protected void onButtonClick(){
		super.onButtonClick();
	}
}
