/*
 * Starts an asynchronous feed-tab request through AliApiProxy. The reply is parsed as
 * WNDynamicCircleResponse and results are handed to the given listener.
 */
package com.alibaba.wireless.v5.wingnative.dynamicircle.mtop;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.util.AliApiProxy;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.wingnative.dynamicircle.mtop.modle.WNDynamicCircleInfo;
import com.alibaba.wireless.v5.wingnative.dynamicircle.mtop.modle.WNDynamicCircleResponse;
import com.alibaba.wireless.v5.wingnative.dynamicircle.mtop.request.WNDynamicCircleRequest;

public class WNDynamicCircleMtop {

	/**
	 * 隐藏构造函数
	 */
	private WNDynamicCircleMtop() {
	}

	public static void loadDynamicCircleData(final boolean isLogin, String userId,
			final V5RequestListener<WNDynamicCircleInfo> v5RequestListener) {
		Log.d("wn_debug", ">>>>>" + isLogin + ">>>>>>" + userId);
		WNDynamicCircleRequest wnDynamicCircleRequest = new WNDynamicCircleRequest();
		// The uid is sent only when the caller reports a login and the id is non-empty. Otherwise
		// the request goes out without it, so isLogin false with a valid id still omits it.
		if (isLogin && !TextUtils.isEmpty(userId)) {
			wnDynamicCircleRequest.setUid(userId);
		}
		AliApiProxy aliApiProxy = new AliApiProxy();
		aliApiProxy.asyncApiCall(wnDynamicCircleRequest, WNDynamicCircleResponse.class, v5RequestListener);
	}
}
