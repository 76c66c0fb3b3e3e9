/*
 * Reports network availability and type from the active network, along with the IM library version
 * and the Android SDK level.
 */
package com.alibaba.mobileim.channel.flow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.alibaba.mobileim.channel.IMChannel;

/**
 * WangXin库基本信息获取类
 *
 */
public class WXInfoStatus implements PhoneInfoStatus {
	private Context context;
	public WXInfoStatus(Context context){
		this.context=context;
	}
	@Override
	public boolean isNetworkAvailable() {
		boolean ret=false;
		NetworkInfo info=getNetworkInfo(context);
		if(info!=null){
			NetworkInfo.State state=info.getState();
			// Counts as available only when the network is both available and CONNECTED; with no
			// active network it returns false.
			ret=info.isAvailable()&&state==NetworkInfo.State.CONNECTED;
		}
		return ret;
	}

	@Override
	public String getNetworkType() {
		// Returns null when there is no active network, because
		// getActiveNetworkInfo then returns null.
		NetworkInfo info=getNetworkInfo(context);
		return info!=null?info.getTypeName():null;
	}

	@Override
	public String getAppVersion() {
		String version=IMChannel.getIMVersion();
		if(version==null||version.trim().equals("")){
			version=IMChannel.getIMVersion();
		}
		return version;
	}

	@Override
	public int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which is why callers
		// null-check the result.
		return cm.getActiveNetworkInfo();
	}
}
