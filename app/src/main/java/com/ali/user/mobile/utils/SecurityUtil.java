/*
 * Starts the IAntiTrojan client on a new background thread and initialises it with the context,
 * the account and the current app ID from AppIdConfig. The method returns at once without waiting
 * for init.
 */
package com.ali.user.mobile.utils;

import android.content.Context;

import com.ali.user.mobile.core.config.AppIdConfig;
import com.taobao.infsword.client.IAntiTrojan;

public class SecurityUtil {
	public static void startAntiTrojan(final String account, final Context context) {
		new Thread() {
			public void run() {
				IAntiTrojan mATrojan = null;
				mATrojan = IAntiTrojan.Stub.createInstance();
                mATrojan.init(context, account, AppIdConfig.currentAppId());		
			}

		}.start();
	}
}
