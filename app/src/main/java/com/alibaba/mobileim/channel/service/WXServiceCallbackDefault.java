/*
 * Turns channel responses for one expected command into IWxCallback results. On success the
 * response bytes are unpacked into a new instance of the given packer class and passed to
 * onSuccess. A transport failure, an unpack failure or a mismatched command id ends in onError.
 * Each response also commits a success or failure monitor alarm, labelled with the packer class's
 * simple name or, when no class is given, with the command id.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WXServiceCallbackDefault implements IIChannelCallback {
	private static final String TAG = "WXServiceCallbackDefault";
	private final IWxCallback mNotify;
	private final int mCmd;
	private final Class< ? extends ItfPacker> mCls;

	static {
		ReportUtil.addClassCallTime(-959979434);
		ReportUtil.addClassCallTime(-1678978150);
	}

	public WXServiceCallbackDefault(final IWxCallback notify, final int cmd,
			final Class< ? extends ItfPacker> cls) {
		this.mNotify = notify;
		this.mCmd = cmd;
		this.mCls = cls;
	}

	@Override
	public void ResponseSuccess(final int cmdId, final byte[] response) {
		this.notify(cmdId, response, true, 0);
		AppMonitorWrapper.alarmCommitSuccessWithNetStatus("SocketChannel", mCls !=null ? mCls.getSimpleName() :String.valueOf(cmdId));
	}

	@Override
	public void ResponseFail(final int cmdId, final int errCode,
			final byte[] response) {
		WxLog.d("WXServiceCallbackDefault.api", cmdId+" ResponseFail, errcode:"+errCode);
		this.notify(cmdId, null, false, errCode);
		AppMonitorWrapper.alarmCommitFailWithNetStatus("SocketChannel", mCls !=null ? mCls.getSimpleName() :String.valueOf(cmdId), String.valueOf(errCode), "");
	}

	/**
	 * The success flag passed in can be downgraded here, but a failed response is never turned
	 * into a success.
	 */
	private void notify(final int cmdId, final byte[] response, boolean success, int errCode) {
		WxLog.d("WXServiceCallbackDefault.api", "cmdid:" +cmdId+" state: "+ success);
		String errorMsg = "";
		ItfPacker packer = null;
		// A response for any command other than mCmd always ends in onError(3, ""), even if the
		// transport reported success.
		if ((cmdId == mCmd)) {
			try {
				// When the response or the packer class is null, nothing is unpacked and a success
				// is delivered with a null packer.
				if (response != null && mCls != null) {
					packer = mCls.newInstance();
					// The unpackData result replaces errCode, so any non-zero result becomes the
					// reported code: a result of 2 yields onError(2, "INetChannelServer returned
					// error:Itf unpack error, code:2").
					if (packer == null || (errCode = packer.unpackData(response)) != 0) {
						success = false;
						errorMsg = "Itf unpack error";
					}
				}
			} catch (final IllegalAccessException e) {
				WxLog.w("WXServiceCallbackDefault.api", "IllegalAccessException", e);
				WxLog.e("WxException", e.getMessage(), e);
				success = false;
			} catch (final InstantiationException e) {
				WxLog.w("WXServiceCallbackDefault.api", "InstantiationException", e);
				WxLog.e("WxException", e.getMessage(), e);
				success = false;
			}
			if (success) {
				if (this.mNotify != null) {
					this.mNotify.onSuccess(packer);
					// The CascRspSiteApp fields are logged only after onSuccess has returned, and
					// only in debug builds.
					if(packer instanceof CascRspSiteApp){
						if(IMChannel.DEBUG){
							CascRspSiteApp cascRspSiteApp = (CascRspSiteApp)packer;
							WxLog.d(TAG, "cascRspSiteApp.retCode:"+cascRspSiteApp.getRetcode());
						}
						if(IMChannel.DEBUG){
							CascRspSiteApp cascRspSiteApp = (CascRspSiteApp)packer;
							WxLog.d(TAG, "cascRspSiteApp.rspData:"+cascRspSiteApp.getRspData());
						}
					}
				}
			} else {
				if (this.mNotify != null) {
					WxLog.e("WXServiceCallbackDefault.api", "INetChannelServer returned error:"+errorMsg+", cmdid:" +SysUtil.long2HexCatchException(cmdId)+" code: "+errCode);
					this.mNotify.onError(errCode, "INetChannelServer returned error:"+errorMsg+", code:"+errCode);
				}
			}
		} else {
			if (this.mNotify != null) {
				this.mNotify.onError(3, "");
			}
		}
	}
}
