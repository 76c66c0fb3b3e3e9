/*
 * Callback for account profile requests that discards every outcome; success results, error codes
 * and progress updates all go unused.
 */
package com.alibaba.wireless.wangwang.listener;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Description: 账号资料回调，不做任何处理
 */
public class AccountProfileListener implements IWxCallback {
    @Override
    public void onSuccess(Object... result) {
    	
    }

    @Override
    public void onError(int i, String errMsg) {
    	
    }

    @Override
    public void onProgress(int i) {
    	
    }

}
