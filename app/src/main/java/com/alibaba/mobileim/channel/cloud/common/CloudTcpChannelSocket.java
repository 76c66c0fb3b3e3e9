/*
 * Sends a roaming request over the socket channel. It logs the parameter string, wraps the
 * caller's callback together with that string, and passes both to the socket singleton's
 * common-command call.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CloudTcpChannelSocket {

	static {
		ReportUtil.addClassCallTime(428884692);
	}

	public static void request(EgoAccount account, IWxCallback callback,int reqChannel,String reqParam){
		WxLog.v(CloudTcpChannelSocket.class.getSimpleName(), "漫游请求参数：reqParam = " + reqParam);
		CloudTcpChannelCallback callback2 = new CloudTcpChannelCallback(callback,reqParam);
		// The wrapper, not the caller's callback, receives the reply, and the constant 1 is passed
		// through unchanged.
		SocketChannel.getInstance().reqCommonCmd(account, callback2, 1, reqChannel, reqParam);
    }
}
