/*
 * Turns the cloud roaming switch on or off on the server and reports the state the server returns.
 * internalRequest builds a CloudChgQStatRequest with the actor, the server time in seconds, the
 * token, the unique key and a stat of 1 or 0 taken from the constructor flag, then sends it with
 * requestTcpChannel. The reply comes back through onSuccess, which passes its single string to
 * parseResult. parseResult stores the returned state and btime in mSyncEnv and gives the caller a
 * Boolean, or reports an error.
 */
package com.alibaba.mobileim.channel.cloud.message;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.itf.CloudChgQStatRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSyncStateCallback extends CloudRequestCallback {
	private boolean mCloudState;

	static {
		ReportUtil.addClassCallTime(90867131);
	}

	public OpenSyncStateCallback(EgoAccount account, int appId,
			boolean cloudState, IWxCallback callback) {
		super(account, appId, callback);
		mCloudState = cloudState;
	}

	@Override
	public void onSuccess(Object... values) {
		// The reply must be exactly one non-null string; a missing array, a wrong count or a null
		// string is reported as code 11.
		if (values == null || values.length != 1) {
			onError(11, "");
		} else {
			String msg = (String) values[0];
			WxLog.v("myg", "获取漫游状态成功, msg = " + msg);
			if (msg != null) {
				parseResult(msg);
			} else {
				onError(11, "");
			}
		}
	}

	@Override
	protected void internalRequest() {
		String me = getActor();
		// The same seconds value goes into both the request time and the token, so the two match.
		long now = mEgoAccount.getServerTime() / 1000;
		CloudChgQStatRequest cloudReq = new CloudChgQStatRequest();
		cloudReq.addActor(me);
		cloudReq.addNow(now);
		// An exception here is only logged and the request is still sent; if addToken throws, the
		// key is never added.
		try {
			cloudReq.addToken(mSyncEnv.getCloudToken(), now, me);
			cloudReq.addKey(mSyncEnv.getCloudUniqKey());
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		if (mCloudState) {
			cloudReq.addStat(1);
		} else {
			cloudReq.addStat(0);
		}
		String params = cloudReq.getRequestParamForTcpChannel();
		requestTcpChannel(params);
	}

	private void parseResult(String msg) {
		boolean isPass = false;
		if (msg != null) {
			try {
				JSONObject response = new JSONObject(msg);
				int code = response.getInt("code");
				// Success needs code 0, a result object and a non-null stat. A missing field
				// throws JSONException, and that path, a non-zero code or a null stat ends in
				// error 254.
				if (code == 0) {
					JSONObject result = response.getJSONObject("result");
					String stat = result.getString("stat");
					long btime = result.getLong("btime");
					if (stat != null) {
						try {
							// Only the exact string "1" counts as open; any other stat is stored
							// as closed. The caller gets the same Boolean through onSuccess.
							if (stat.equals("1")) {
								mSyncEnv.setCloudIsOpened(true);
							} else {
								mSyncEnv.setCloudIsOpened(false);
							}
							mSyncEnv.setCloudGetQStatBTime(btime);
						} catch (Exception e) {
							WxLog.e("WxException", e.getMessage(), e);
						}
						isPass = true;
						if (mCallback != null) {
							mCallback.onSuccess(stat.equals("1") ? true : false);
						}
						return;
					}
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
		}
		if (!isPass) {
			onError(254, "");
		}
	}

	@Override
	protected int getCommonCmd() {
		return 8193;
	}

}
