/*
 * Turns a raw JSON string callback into a parsed account result for a wrapped callback. onSuccess
 * unpacks the string with an AccountProfilePacker built on the stored account and forwards the
 * packer's account on code 0. Errors are passed straight through.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

/**
 * 账号信息请求结果解析
 *
 */
public class AccountProfileJsonInterpret implements IWxCallback {

    private static final String TAG = AccountProfileJsonInterpret.class.getSimpleName();
    private IWxCallback mPresenterResult;
    private EgoAccount mEgoAccount;

    public AccountProfileJsonInterpret(IWxCallback presenterResult, EgoAccount mEgoAccount) {
        mPresenterResult = presenterResult;
        this.mEgoAccount = mEgoAccount;
    }

    @Override
    public void onSuccess(Object... result) {
          		// A result count other than one, a null string or a nonzero unpack code all reach
          		// the error call below.
          		if (result != null && result.length == 1) {
    			String strResult = (String) result[0];
    			if (strResult != null) {
    				WxLog.d(TAG, "AccountProfileJsonInterpret:" + strResult);
    				AccountProfilePacker packer = new AccountProfilePacker(mEgoAccount);
    				int code = packer.unpackData(strResult);

    				if (code == 0) {
    					if (mPresenterResult != null) {
    						mPresenterResult.onSuccess(packer.getAccount());
    					}
    					return;
    				}
    			}
    		}
    		onError(11, "");
    }

    @Override
    public void onError(int resultCode, String ret) {
        if (mPresenterResult != null) {
            mPresenterResult.onError(resultCode, ret);
        }
    }

    /**
     * Progress updates are dropped rather than forwarded.
     */
    @Override
    public void onProgress(int value) {

    }

}
