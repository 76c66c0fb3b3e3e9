/*
 * Decides whether the device is in a "low network" state, meaning anything but Wi-Fi, and
 * classifies the active connection. The cached lowNetworkMode is refreshed by a connectivity
 * broadcast receiver that init registers, and isLowNetworkMode recomputes it on each call while
 * hasInited is false. isImitateMobile forces the mobile type in order to simulate a phone network.
 */
package com.alibaba.wireless.v5.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.AliBaseApplication;

/**
 * 网络工具类
 */
public class NetWorkUtil {

	private static boolean hasInited = false;

	private static boolean lowNetworkMode = false;

	/**
	 * 网络状态是否低网络模式<br>
	 * 目前只要不是wifi及为低网络<br>
	 */
	public static boolean isLowNetworkMode() {
		if (!hasInited) {
			updateLowNetworkMode();
		}
		return lowNetworkMode;
	}

	/**
	 * 判断手机是否为低端机<br>
	 * 根据cpu核心数，总内存大小来判断
	 */
	public static boolean isLowEndPhone() {
		int processor = PhoneUtils.getNumCores();
		int ram = PhoneUtils.getTotalRAM();
		// Both conditions must hold: for example, one core with 768 MB gives true, while two cores
		// give false whatever the RAM.
		return processor == 1 && ram < 800;
	}

	/**
	 * 初始化 APP中必须调用
	 */
	public static void init() {

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Each call to init registers another receiver on the application context, and every
		// receiver updates the same static flag.
		AliBaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					updateLowNetworkMode();
				}
			}
		}, intentFilter);

		hasInited = false;
	}

	private static void updateLowNetworkMode() {
		ConnectType connectType = NetWorkUtil.getConnectType(AliBaseApplication.getInstance());

		// Disconnected, mobile and other connection types all count as low; only Wi-Fi does not.
		boolean isLowNetwork = !ConnectType.CONNECT_TYPE_WIFI.equals(connectType);

		if (isLowNetwork != lowNetworkMode) {
			lowNetworkMode = isLowNetwork;

		}
	}

	public static enum ConnectType {
		CONNECT_TYPE_WIFI, CONNECT_TYPE_MOBILE, CONNECT_TYPE_OTHER, CONNECT_TYPE_DISCONNECT
	};

	public static boolean isImitateMobile = false;

	/**
	 * 连接类型
	 */
	public static ConnectType getConnectType(Context context) {
		ConnectType ct = null;
		if (isImitateMobile) {// 用来模拟手机的网络环境
			ct = ConnectType.CONNECT_TYPE_MOBILE;
		} else {

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

			// No active network, or one that is not connected, gives DISCONNECT; a connected type
			// other than mobile or Wi-Fi gives OTHER.
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				switch (activeNetInfo.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					ct = ConnectType.CONNECT_TYPE_MOBILE;
					break;
				case ConnectivityManager.TYPE_WIFI:
					ct = ConnectType.CONNECT_TYPE_WIFI;
					break;
				default:
					ct = ConnectType.CONNECT_TYPE_OTHER;
				}
			} else {
				ct = ConnectType.CONNECT_TYPE_DISCONNECT;
			}
		}

		return ct;
	}

	/**
	 * 连接类型
	 */
	public static ConnectType getConnectType() {
		return getConnectType(AliBaseApplication.getInstance());
	}
}
