/*
 * Base SDK callback that, on error, stores a localized message in ERROR_MESSAGE for subclasses to
 * read. Success and progress do nothing.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;

public class WXCallBack implements IWxCallback {

	protected String ERROR_MESSAGE = null;

	@Override
	public void onSuccess(Object... result) {

	}

	@Override
	public void onError(int code, String info) {
		// Codes 2, 3, 8, 9, 11, 12, 13 and 255 map to wxcallback_net1, and every other code maps
		// to wxcallback_net2.
		switch (code) {
		case 2:
		case 3:
		case 8:
		case 9:
		case 11:
		case 12:
		case 13:
		case 255:
			ERROR_MESSAGE = AppUtil.getApplication().getResources()
					.getString(R.string.wxcallback_net1);
			break;
		default:
			ERROR_MESSAGE = AppUtil.getApplication().getResources()
					.getString(R.string.wxcallback_net2);
			break;
		}
	}

	@Override
	public void onProgress(int progress) {

	}
}
