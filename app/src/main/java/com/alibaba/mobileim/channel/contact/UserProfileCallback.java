/*
 * Decorates another callback. It expects one String result, unpacks it into a profile contact and
 * passes that contact on. When the result has the wrong shape or unpacking fails, it reports error
 * code 11 instead. Errors and progress go straight through, and every forward is skipped if the
 * wrapped callback is null.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 资料库接口
 */

public class UserProfileCallback implements IWxCallback{
	
	private IWxCallback mWxCallback;
	public UserProfileCallback(IWxCallback callback) {
		mWxCallback = callback;
	}
	
	@Override
	public void onSuccess(Object... result) {
		// Anything other than exactly one String counts as failure. It goes through this class's
		// own onError, so the null check on the wrapped callback still applies.
		if(result == null || result.length != 1 ||
				!(result[0] instanceof String)) {
			onError(11, "");
		} else {
			ContactProfilePacker infoPacker = new ContactProfilePacker();
			int resCode = infoPacker.unpackData((String) result[0]);
			// A return code of zero from unpacking is the only success case.
			if(resCode == 0) {
				IProfileContact iContact = infoPacker.getProfileContact();
				if(mWxCallback != null) {
					mWxCallback.onSuccess(iContact);
				}
			} else {
				onError(11, "");
			}
		}
	}
	
	@Override
	public void onError(int code, String info) {
		if(mWxCallback != null) {
			mWxCallback.onError(code, info);
		}
	}
	
	@Override
	public void onProgress(int progress) {
		if(mWxCallback != null) {
			mWxCallback.onProgress(progress);
		}
	}

}
