/*
 * Service that WindVane asks to map a JS bridge name to its plugin class; only "AlipaySDK"
 * resolves, and binding is refused.
 */
package com.alipay.sdk.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

public class JSBridgeService extends Service
		implements IJsBridgeService
{

	static {
		Dog.watch(72, "com.taobao.android:zenlarex");
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means any bindService client gets no interface from this service.
		return null;
	}

	@Override
	public Class<? extends WVApiPlugin> getBridgeClass(String name) {
		if (TextUtils.isEmpty(name)){
			return null;
		}

		// The match is exact and case-sensitive, so "alipaysdk" returns null, as do the null or
		// empty names already turned away above.
		if (name.equals("AlipaySDK")) {
			return AlipaySDKJSBridge.class;
		}
		return null;
	}
}
