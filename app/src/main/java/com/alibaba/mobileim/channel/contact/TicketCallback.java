/*
 * Unpacks a single String reply with a new TicketPacker and, when unpackData returns 0, passes the
 * resulting TicketInfo to the wrapped callback. Any other input falls through to onError(11, "").
 * Errors and progress are forwarded as they arrive, and a null wrapped callback drops them.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TicketCallback implements IWxCallback{
	private IWxCallback callback;

	static {
		ReportUtil.addClassCallTime(421845396);
		ReportUtil.addClassCallTime(851513030);
	}

	public TicketCallback(IWxCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object... result) {
		if( result!= null && result.length == 1 && result[0] instanceof String )
		{
			TicketPacker packer = new TicketPacker();
			if( packer.unpackData( (String)result[0]) == 0 )
			{
				TicketInfo ticketInfo = packer.getTicketInfo();
				
				if( callback != null )
				{
					callback.onSuccess(ticketInfo);
				}
				return;
			}
		}
		onError(11, "");		
	}

	@Override
	public void onError(int code, String info) {
		if( callback != null )
		{
			callback.onError(code, info);
		}
	}

	@Override
	public void onProgress(int progress) {
		if( callback != null )
		{
			callback.onProgress(progress);
		}
	}

}
