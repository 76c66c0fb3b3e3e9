/*
 * Turns a profile reply into a ProfileContact. onSuccess accepts only a single String result,
 * unpacks it with a fresh ContactInfoPacker and forwards the contact when unpackData returns 0.
 * Any other shape, or a nonzero unpack result, becomes onError(11, "").
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

/***
 * 获取用户profile信息回调类
 * 
 */
public class ProfileInfoCallback implements IWxCallback{
	private IWxCallback mWxCallback;

	static {
		ReportUtil.addClassCallTime(243968793);
		ReportUtil.addClassCallTime(851513030);
	}

	public ProfileInfoCallback(IWxCallback callback){
		mWxCallback = callback;
	}	

	@Override
	public void onSuccess(Object... result) {
		if( result!= null && result.length == 1 && result[0] instanceof String )
		{
			ContactInfoPacker packer = new ContactInfoPacker();
			if( packer.unpackData( (String)result[0]) == 0 )
			{
				ProfileContact contact = packer.getProfileContact();
				
				if( mWxCallback != null )
				{
					mWxCallback.onSuccess(contact);
				}
				// Returning here keeps the success path from also falling through to the error
				// call below.
				return;
			}
		}
		onError(11, "");		
	}

	
	@Override
	public void onError(int code, String info) {
		if( mWxCallback != null )
		{
			mWxCallback.onError(code, info);
		}
	}

	@Override
	public void onProgress(int progress) {
		if( mWxCallback != null )
		{
			mWxCallback.onProgress(progress);
		}
	}

}
