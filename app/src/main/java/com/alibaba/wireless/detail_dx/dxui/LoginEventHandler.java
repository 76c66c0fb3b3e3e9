/*
 * Dinamic event handler that only opens the login flow when no user is logged in; a tap by a
 * logged-in user does nothing.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.view.View;

import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class LoginEventHandler extends AbsDinamicEventHandler {
	@Override
	public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
		super.handleEvent(view, s, o, o1, o2);

		if (!AliMemberHelper.getService().isLogin()) {
			AliMemberHelper.getService().login(true);
		}
	}
}
