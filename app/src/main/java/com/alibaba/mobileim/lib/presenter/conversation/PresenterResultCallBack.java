/*
 * Wraps a caller's callback so that when the first step succeeds and its first result is a
 * non-empty list, the latest conversation messages are fetched on the given account, with that
 * fetch's outcome sent to the wrapped callback. In every other case, success results and errors
 * pass straight through.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.List;

public class PresenterResultCallBack implements IWxCallback {

	String TAG = PresenterResultCallBack.class.getSimpleName();
	IWxCallback mIWxcallback;
	Account mWxAccount;
	public PresenterResultCallBack(IWxCallback callback,Account wxAccount) {
		this.mIWxcallback = callback;
		this.mWxAccount = wxAccount;
	}


	@Override
	public void onSuccess(Object... results) {
		WxLog.d(TAG, "PresenterResultCallBack成功");
		if (results != null&&results.length>0) {
			List<String> mAutoSyncUids  = (List<String>) results[0];
		    if(mAutoSyncUids !=null && mAutoSyncUids.size()>0){
				// The list's contents are not passed on; they only decide whether the fetch runs.
				mWxAccount.getConversationManager().getLatestConversationMessages(new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						WxLog.d(TAG, "getLatestConversationMessages成功");
						mIWxcallback.onSuccess(result);
					}

					@Override
					public void onProgress(int progress) {
						mIWxcallback.onProgress(progress);
					}

					@Override
					public void onError(int errCode, String description) {
						WxLog.d(TAG, "getLatestConversationMessages失败");
						mIWxcallback.onError(errCode, description);
					}

				});
			}else{
				// A null or empty list skips the fetch and forwards the first step's results
				// unchanged.
				WxLog.d(TAG, "getLatestConversationMessages成功");
				mIWxcallback.onSuccess(results);
			}
		}else{
			WxLog.d(TAG, "getLatestConversationMessages成功");
			mIWxcallback.onSuccess(results);
		}
	}
@Override
	public void onError(int errCode, String description) {
	WxLog.d(TAG, "PresenterResultCallBack失败");
	mIWxcallback.onError(errCode, description);
	}

/**
 * Progress from the first step is dropped; only the fetch's progress reaches the wrapped callback.
 */
@Override
public void onProgress(int i) {
	
}

}
