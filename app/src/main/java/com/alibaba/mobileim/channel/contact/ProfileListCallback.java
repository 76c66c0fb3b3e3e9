/*
 * Turns a profile-list reply into a map of contacts keyed by String. A single String result is
 * unpacked by a new ContactListPacker, and when unpackData returns 0 the map goes to the wrapped
 * callback's onSuccess. A null array, a wrong argument count, a non-String or a failed unpack all
 * end in onError(11, ""), which is also where a null wrapped callback quietly drops the event.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/***
 * 获取用户profile信息回调类
 * 
 */
public class ProfileListCallback implements IWxCallback{
	private IWxCallback mWxCallback;

	static {
		ReportUtil.addClassCallTime(-1975974135);
		ReportUtil.addClassCallTime(851513030);
	}

	public ProfileListCallback(IWxCallback callback){
		mWxCallback = callback;
	}	

	@Override
	public void onSuccess(Object... result) {
		if( result!= null && result.length == 1 && result[0] instanceof String )
		{
			ContactListPacker packer = new ContactListPacker();
			if( packer.unpackData( (String)result[0]) == 0 )
			{
				Map<String, IProfileContact> contacts = packer.getContacts();
				
				if( mWxCallback != null )
				{
					mWxCallback.onSuccess(contacts);
				}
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
