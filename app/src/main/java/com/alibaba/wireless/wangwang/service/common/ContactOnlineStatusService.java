/*
 * Lazily created singleton that asks HttpChannel for the online status of a list of contacts for
 * the logged-in account; the result reaches the caller's IWxCallback.
 */
package com.alibaba.wireless.wangwang.service.common;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.core.WXAliContext;

import java.util.List;

public class ContactOnlineStatusService {

	private static final String TAG = "GetContactOnlineStatusService";

	private static ContactOnlineStatusService instance = null;

	private ContactOnlineStatusService() {

	}

	public static ContactOnlineStatusService getInstance() {
		if (instance == null) {
			instance = new ContactOnlineStatusService();
		}
		return instance;
	}

	/**
	 * Nothing is sent, and the callback is not called, when uids is null or empty or no account is
	 * logged in. An exception thrown while starting the request is logged and swallowed, so the
	 * callback gets no error either.
	 */
	public synchronized void getContactOnline(List<String> uids,
			final IWxCallback mWXContactOnlineCallback) {
		if (uids != null && uids.size() > 0) {
			if (WXAliContext.getInstance().getEgoAccount() == null) {
				Log.d(TAG, "旺旺没有登陆");
			} else {
				try {
					HttpChannel
							.getInstance()
							.asyncContactOnlineInfo(
									WXAliContext.getInstance().getEgoAccount(),
									uids, mWXContactOnlineCallback);
				} catch (Exception e) {
					Log.e(TAG, "asyncContactOnlineInfo failed", e);
				}
			}
		}
	}
}
