/*
 * Forwards cloud-message state calls to the ICloudMessageManager of the account given to
 * setCurrentAccount, which has to be called first.
 */
package com.alibaba.mobileim.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWCloudManagerImpl implements YWCloudManager {
	private Account mWxAccount;
	private ICloudMessageManager mCloudMessageManager;

	static {
		ReportUtil.addClassCallTime(856003320);
		ReportUtil.addClassCallTime(-1016211272);
	}

	/**
	 * The account must be non-null, since its manager is read from it at once; this replaces both
	 * fields.
	 */
	public void setCurrentAccount(Account account){
		mWxAccount = account;
		mCloudMessageManager = mWxAccount.getCloudMessageManager();
	}
	public void setCloudState(boolean state,IWxCallback callback){
		// Before a manager is set, this does nothing and the callback is never invoked.
		if(mCloudMessageManager!=null){
			mCloudMessageManager.setCloudState(state,callback);
		}
	}
	public void getCloudState(IWxCallback callback){
		mCloudMessageManager.getCloudState(callback);
	}
}
