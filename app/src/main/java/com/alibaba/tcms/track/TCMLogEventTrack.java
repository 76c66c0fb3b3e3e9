/*
 * Implements EventTrack by filling the shared SdkBaseInfo and forwarding every commit to the
 * LogTrack singleton. init must run first. It sets the app name and version, network type, app key
 * and device id, then initializes LogTrack with debug output on, so every formatted line also goes
 * to PushLog. Methods named commitLowEvent send log type 2, and the others send type 1 unless a
 * type is passed in.
 */
package com.alibaba.tcms.track;

import android.content.Context;

import com.alibaba.tcms.DeviceInfo;
import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;
import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.network.NetworkManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Properties;

public class TCMLogEventTrack implements EventTrack {

	static {
		ReportUtil.addClassCallTime(163461012);
		ReportUtil.addClassCallTime(-736523730);
	}

	@Override
	public void init(Context context) {
		SdkBaseInfoHelper.getInstance().setAppInfo(context);
		SdkBaseInfoHelper.getInstance().setNetwork(NetworkManager.getInstance().getLastCommuType());
		// app key
		SdkBaseInfoHelper.getInstance().setAppKey(XPushManager.appKey);

		// 设备ID
		TCMResult<DeviceInfo> result = TCMPushIO.getInstance().getDeviceId(context);
		// When the lookup fails, the device id column keeps whatever value was set earlier.
		if (result.isSuccess()) {
			String deviceId = result.getData().deviceId;
			SdkBaseInfoHelper.getInstance().setDeviceId(deviceId);
		
		}
		// LogTrack.init creates the executor, and commits made before it runs are dropped.
		LogTrack.getInstance().init(context);
		LogTrack.getInstance().trunDebug(true);
	}

	@Override
	public void uninit() {
		LogTrack.getInstance().uninit();
	}

	@Override
	public void commitEvent(String eventId, Properties args, boolean rt) {
		LogTrack.getInstance().commitEvent(eventId, args, rt);
	}

	@Override
	public void commitEvent(String eventId, Properties args) {
		commitEvent(eventId, args, false);
	}

	@Override
	public void commitEvent(String eventId, String arg1, String arg2, String arg3,
			String arg4, Properties args, boolean rt, String appKey) {
		// This path never carries a crash string.
		LogTrack.getInstance().commitEvent(1, eventId, arg1, arg2, arg3, arg4, args, null, rt, appKey);
	}

	@Override
	public void commitLowEvent(String eventId, Properties args) {
		LogTrack.getInstance().commitLowEvent(eventId, args);
	}

	@Override
	public void commitLowEvent(String eventId, Properties args, boolean rt) {
		LogTrack.getInstance().commitLowEvent(eventId, args, rt);
	}

	@Override
	public void commitLowEvent(String eventId, String arg1, String arg2, String arg3,
			String arg4, Properties args, boolean rt) {
		// Passes a null appKey, so rt cannot start a real-time report here.
		commitEvent(2, eventId, arg1, arg2, arg3, arg4, args, rt, null);
	}
	
	@Override
	public void commitEvent(int logType, String eventId, String arg1, String arg2, String arg3,
			String arg4, Properties args, boolean rt, String appKey) {
		// The log type is passed on unchanged, and LogTrack does not check its value.
		LogTrack.getInstance().commitEvent(logType, eventId, arg1, arg2, arg3, arg4, args, null, rt, appKey);
	}

	@Override
	public void commitLowEvent(String eventId, String arg1, String arg2, String arg3,
			String arg4, Properties args, String crashString, boolean rt) {
		// The only commit here that carries a crash string.
		LogTrack.getInstance().commitEvent(2, eventId, arg1, arg2, arg3, arg4, args, crashString, rt, null);
	}
}
