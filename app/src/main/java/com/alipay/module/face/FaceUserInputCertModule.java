/*
 * Micro-module that saves the data string passed to onCreate and, once started, opens the
 * FaceInputUserInfo activity through its module context; getModuleData hands that string back
 * unchanged.
 */
package com.alipay.module.face;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.module.face.ui.FaceInputUserInfo;

public class FaceUserInputCertModule extends MicroModule
{
	private String moduleData;

	static
	{
		Dog.watch(158, "com.alipay.android.phone.wallet:verifyidentitybiz");
	}

	@Override
	protected void onCreate(String verifyId, String token, String data, Bundle params)
	{
		// Only stored, never parsed here, so a null or malformed string reaches getModuleData as
		// given.
		this.moduleData = data;
	}

	@Override
	protected void onStart()
	{
		Intent intent = new Intent(MicroModuleContext.getInstance().getContext(), FaceInputUserInfo.class);
		// The module itself is passed along with the intent, so the module context knows which
		// module launched the activity.
		getMicroModuleContext().startActivity(this, intent);
	}

	@Override
	protected void onDestroy()
	{
	}

	public String getModuleData()
	{
		return this.moduleData;
	}
}
