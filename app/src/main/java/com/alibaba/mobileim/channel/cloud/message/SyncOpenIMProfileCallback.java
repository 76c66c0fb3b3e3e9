/*
 * Fetches profiles for a list of user ids over the cloud TCP channel. The constructor copies the
 * ids into its own list. internalRequest converts each id with AccountUtils.hupanIdToTbId and then
 * Base64Util.fetchEcodeLongUserId, collects them in a JSONArray, and sends them with the actor,
 * time, key and token. parseResult gives the caller the raw JSON reply string when the code is 0;
 * otherwise it reports error 254, and for appId 2 it also sends the reply to TBS.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudProfileRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncOpenIMProfileCallback extends CloudRequestCallback {
	private List<String> uids = new ArrayList<String>();

	static {
		ReportUtil.addClassCallTime(1908755247);
	}

	public SyncOpenIMProfileCallback(EgoAccount account, int appId,
			List<String> uids, IWxCallback callback) {
		super(account, appId, callback);
		// The ids are copied into this object's own list, so later changes to the caller's list
		// have no effect. A null or empty list leaves it empty, and an empty array is still sent.
		if (uids != null && !uids.isEmpty()) {
			this.uids.addAll(uids);
		}
	}

	@Override
	public void onSuccess(Object... values) {
		// A reply of the wrong shape is reported straight to mCallback as code 11, without going
		// through onError.
		if (values == null || values.length != 1) {
			if (mCallback != null) {
				mCallback.onError(11, "");
			}
		} else {
			String msg = (String) values[0];
			if (msg != null) {
				parseResult(msg);
			} else {
				if (mCallback != null) {
					mCallback.onError(11, "");
				}
			}
		}
	}

	@Override
	protected void internalRequest() {
		CloudProfileRequest cloudReq = new CloudProfileRequest();
		String me = getActor();
		cloudReq.addActor(me);
		cloudReq.addNow(mEgoAccount.getServerTime() / 1000);
		try {
			cloudReq.addKey(mSyncEnv.getCloudUniqKey());
			cloudReq.addToken(mSyncEnv.getCloudToken(),
					mEgoAccount.getServerTime() / 1000, me);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

		// Index i keeps the array in list order. A JSONException stops the loop and keeps the ids
		// added so far.
		JSONArray tbIds = new JSONArray();
		if (!uids.isEmpty()) {
			try {
				int i = 0;
				for (String uid : uids) {
					String mhuid = AccountUtils.hupanIdToTbId(uid);
					String encodeMhid = Base64Util
							.fetchEcodeLongUserId(mhuid);
					tbIds.put(i, encodeMhid);
					i++;
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		cloudReq.addUids(tbIds.toString());
		cloudReq.addUids(tbIds);
		String params = cloudReq.getRequestParamForTcpChannel();
		requestTcpChannel(params);
	}

	protected void parseResult(String msg) {
		try {
			if (IMChannel.DEBUG) {
				WxLog.d("CloudRequestCallback", "openIMProfile:" + msg);
			}
			JSONObject response = new JSONObject(msg);
			int code = response.getInt("code");
			// On code 0 the caller gets the whole unparsed reply string and must parse it itself.
			if (code == 0) {
				if (mCallback != null) {
					mCallback.onSuccess(msg);
				}
				return;
			} else {
				if (mAppId == 2) {
					TBS.Ext.commitEvent(24207,
							0, msg, "0");
				}
			}
		} catch (JSONException e) {
			if (!TextUtils.isEmpty(msg)) {
				if (mAppId == 2) {
					TBS.Ext.commitEvent(24207, 0, msg, "0");
				}
			}
			WxLog.e("WxException", e.getMessage(), e);
		}
		// Any non-zero code or parse failure ends here with error 254.
		onError(254, "");
	}

	@Override
	protected int getCommonCmd() {
		return 12289;
	}

}
