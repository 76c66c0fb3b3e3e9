/*
 * Receives pushed messages for a service id and hands each non-null payload, decoded as UTF-8
 * text, to the TLog command parser together with the user and service ids. The bind, unbind, send
 * and response callbacks do nothing.
 */
package com.alibaba.wireless.v5.service;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.log.TLogCommandPareser;

import java.io.UnsupportedEncodingException;

public class AccsTlogService extends TaoBaseService {

	@Override
	public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
		
		
	}
	
	@Override
	public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
		if(data != null)
		{
			String sdata = null;
			// Every Java platform must support UTF-8, so this catch should not run; if it did, the
			// exception is swallowed and null reaches the parser.
			try {
				sdata = new String(data,"utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			TLogCommandPareser.parseCommond(sdata, userId, serviceId);
		}
	}
	
	@Override
	public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
		
		
	}
	
	@Override
	public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
		
		
	}
	
	@Override
	public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
		
		
	}
}
