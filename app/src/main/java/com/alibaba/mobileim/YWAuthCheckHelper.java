/*
 * Static helpers for auth captchas: fetching one for a user, and checking an entered code together
 * with its start and end coordinates. Both pass the work to AuthCheckHelper.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.AuthCheckHelper;
import com.alibaba.openim.core.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWAuthCheckHelper {

	static {
		ReportUtil.addClassCallTime(1362676328);
	}

	public static void getAuthCaptcha(final String userId, final IWxCallback callback) {
		AuthCheckHelper.getAuthCaptcha(userId, callback);
	}
	
	/**
	 * 判断验证码是否正确
	 * 
	 * @param userId   用户id
	 * @param captcha  验证码
	 * @param callback
	 */
	public static void authCheckCode(final YWAccount account, final String userId,
			final String captcha, final float start_x, final float start_y, final float end_x, final float end_y, final IWxCallback callback) {

		// The check needs the logged-in account's WX context. Without an account, the callback
		// receives an error instead.
		if (account != null) {
			AuthCheckHelper.authCheckCode(account.getWxAccount().getWXContext(), userId, captcha, start_x, start_y, end_x, end_y,
					callback);
		} else {
			// With both account and callback null, the call returns without any effect.
			if (callback != null) {
				// 2: not logged in
				callback.onError(
						2,
						SysUtil.getApplication().getString(R.string.wxsdk_not_login));
			}
		}
	}
}
