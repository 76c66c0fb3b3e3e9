/*
 * Turns cloud message sync on for the current account and records the result locally. A caller
 * builds one through createInstance with the wanted state and calls setCloudState. Enabling sends
 * the request through HttpChannel, and its callback saves the enabled flag for the account ID in
 * WXDataPreferences on success and only logs on error.
 */
package com.alibaba.wireless.wangwang.service.msg;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.service.callback.IWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.common.BaseWXRequest;

public final class CloudStateManageService extends BaseWXRequest<Boolean> {

	protected static final String TAG = "CloudStateManageService";
	private boolean mEnable;
	
	public static final CloudStateManageService createInstance(EgoAccount account, IWXResponseRunnable<Boolean> callback, boolean enalbe){
		return new CloudStateManageService(account, callback, enalbe);
	}
	
	private CloudStateManageService(EgoAccount account, IWXResponseRunnable<Boolean> callback, boolean enalbe){
		super(callback);
		mEnable = enalbe;
	}

	/**
	 * Picks the branch from the flag given to createInstance; CloudMsgService always passes true.
	 */
	public void setCloudState(){
		if(mEnable){
			enableCloudState();
		} else{
			disableCloudState();
		}
	}
	
	private void enableCloudState() {
		HttpChannel.getInstance().enableMessageCloudSync(WXAliContext.getInstance().getEgoAccount(), mCloudSateCallback, true);
	}
	private void disableCloudState() {
	
	}
	
	private IWxCallback mCloudSateCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... signature) {
			Log.i(TAG, "打开云端漫游成功");
			WXDataPreferences preferences = WXDataPreferences.getInstance(AppUtil.getApplication());
			// The flag is stored under the ID of the account that is current when the response
			// arrives.
			preferences.setCloudState(WXAliContext.getInstance().getEgoAccount().getID(), true);
		}

		@Override
		public void onProgress(int arg0) {

		}

		@Override
		public void onError(int arg0, String arg1) {
			Log.e(TAG, "Open cloud sync error");
		}

	};
	
}
