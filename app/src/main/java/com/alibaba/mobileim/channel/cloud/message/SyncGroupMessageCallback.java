/*
 * Runs the P2P message sync flow for group conversations, passing false as the last superclass
 * argument. It changes only the command id, which is 4099 when built for a seller and 4098
 * otherwise.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SyncGroupMessageCallback extends SyncP2PMessageCallback {
	private boolean mIsSeller = false;

	static {
		ReportUtil.addClassCallTime(872450590);
	}

	public SyncGroupMessageCallback(EgoAccount context, boolean isSeller,
			int appId, IWxCallback callback, String tid, long startTime,
			long endTime, int count, String nextKey, boolean needVerify) {
		super(context, appId, callback, tid, startTime, endTime, count,
				nextKey, needVerify, false);
		mIsSeller = isSeller;
	}

	@Override
	protected int getCommonCmd() {
		if (mIsSeller) {
			return 4099;
		} else {
			return 4098;
		}
	}
}
