/*
 * Implements the tribe plugin's SDK factory by handing out the concrete tribe message-send
 * handler, inet push, HTTP channel and socket channel implementations. Nothing is cached here:
 * each call builds a new object, so two calls to the same method yield two distinct instances.
 * Callers that need one shared object must keep the one they receive.
 */
package com.alibaba.mobileim.xplugin.tribe;

import com.alibaba.mobileim.xplugin.tribe.implementx.XTribeHttpChannelImpl;
import com.alibaba.mobileim.xplugin.tribe.implementx.XTribeInetPushImpl;
import com.alibaba.mobileim.xplugin.tribe.implementx.XTribeSocketChannelImpl;
import com.alibaba.mobileim.xplugin.tribe.implementx.XTribeWXMsgSendHandlerImpl;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeHttpChannel;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSocketChannel;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeWXMsgSendHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribePluginWxSdkFactory implements ITribePluginWxSdkFactory {

	static {
		ReportUtil.addClassCallTime(266162117);
		ReportUtil.addClassCallTime(-1661145194);
	}

	@Override
	public IXTribeWXMsgSendHandler createIXWXMsgSendHandler() {
		return new XTribeWXMsgSendHandlerImpl();
	}

	@Override
	public IXTribeInetPush createIXTribeInetPush() {
		return new XTribeInetPushImpl();
	}

	@Override
	public IXTribeHttpChannel createIXTribeHttpChannel() {
		return new XTribeHttpChannelImpl();
	}

	@Override
	public IXTribeSocketChannel createIXTribeSocketChannel() {
		return new XTribeSocketChannelImpl();
	}

}
