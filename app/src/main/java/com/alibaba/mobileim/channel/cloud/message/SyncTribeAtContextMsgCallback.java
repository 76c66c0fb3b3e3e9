/*
 * Fetches from the cloud the messages around one @ mention in a tribe chat, with a 60 second limit
 * on the whole exchange. request starts a timer on the main looper, and internalRequest sends the
 * fast request or, when needVerify is set, the verified one with a password field.
 * parseCloudBinaryLogResponse either delivers parsed messages or, for certain codes, queries the
 * cloud state on command 8194 and retries with the verified request if roaming is open. isTimeOut,
 * isSuccessDelivered and claimSuccess keep a result and the timeout error from both reaching the
 * caller.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetQStatRequest;
import com.alibaba.mobileim.channel.cloud.itf.CloudTribeAtMsgFastRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.tribe.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫游@消息上下文服务请求接口
 *
 */
public class SyncTribeAtContextMsgCallback extends CloudRequestCallback {

	private long time;
	private String uid;
	private long uuid;
	/**
	 * Requested number of messages; outside MIN_COUNT..MAX_COUNT the nearer bound is sent instead
	 * when the request is built.
	 */
	private int count;
	private int rangeFlag;
	private long tribeId;
	private boolean needVerify;
	/**
	 * Set after the first parameter error (50006 or 51005) so only one state query and retry is
	 * tried; a second such error ends with error 6.
	 */
	private volatile boolean isParamErrorNotFirst;
	/**
	 * Written by the timeout on the main thread and read by request and reply paths, hence
	 * volatile; once true, errors are dropped and no further request is sent.
	 */
	protected volatile boolean isTimeOut;
	/**
	 * Guarded by this object's lock together with isTimeOut, so the timeout and a success cannot
	 * both be reported.
	 */
	private boolean isSuccessDelivered;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * After 60 seconds, reports error 9 unless a success was already claimed; setting isTimeOut
	 * under the lock makes any later claimSuccess fail.
	 */
	private Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			synchronized (SyncTribeAtContextMsgCallback.this) {
				if (isSuccessDelivered)
					return;
				isTimeOut = true;
			}
			if (mCallback != null)
				mCallback.onError(9, "");
		}
	};
	private static final int MAX_COUNT = 40;
	private static final int MIN_COUNT = 2;

	static {
		ReportUtil.addClassCallTime(2001586439);
	}

	public SyncTribeAtContextMsgCallback(EgoAccount account, int appId, IWxCallback callback, long time,
										 String uid, long uuid, int count, int rangeFlag, boolean needVerify, long tribeId) {
		super(account, appId, callback);
		this.time = time;
		this.uid = uid;
		this.uuid = uuid;
		this.count = count;
		this.tribeId = tribeId;
		this.needVerify = needVerify;
		this.rangeFlag = rangeFlag;
	}

	@Override
	public void onError(int errorCode, String reason) {
		// After the timeout fired the caller already has error 9, so later errors are dropped;
		// otherwise the pending timeout is cancelled before forwarding.
		if (isTimeOut)
			return;
		handler.removeCallbacks(mTimeOut);
		if (mCallback != null)
			mCallback.onError(errorCode, reason);
	}

	/**
	 * Succeeds only before the timeout; it records delivery and cancels the timer so a success and
	 * error 9 are never both reported.
	 */
	private synchronized boolean claimSuccess() {
		if (isTimeOut)
			return false;
		isSuccessDelivered = true;
		handler.removeCallbacks(mTimeOut);
		return true;
	}

	@Override
	public void request() {
		// The timer starts before sending, so a request that never gets an answer still ends with
		// error 9.
		handler.postDelayed(mTimeOut, 60000L);
		super.request();
	}

	@Override
	public void onSuccess(Object... result) {
		// Only a single non-null string reply is parsed; any other shape ends with error 11.
		if (result != null && result.length == 1) {
			String resultStr = (String) result[0];
			WxLog.v("hjq", "获取漫游消息成功，msgs = " + resultStr);
			if (resultStr != null) {
				parseCloudBinaryLogResponse(resultStr);
				return;
			}
			WxLog.d("CloudRequestCallback", resultStr);
		}
		onError(11, "");
	}
	
	@Override
	protected void internalRequest() {
		if (isTimeOut)
			return;
		// Without needVerify the fast request is used; with it, the form that also carries the
		// password field.
		if (!needVerify)
			syncFastMessages();
		else
			syncMessages();
	}

	/**
	 * Handles the reply to the cloud state query sent by openSyncState.
	 */
	private void parseResult(byte[] result) {
		String resultStr = new String(result);
		WxLog.v("CloudRequestCallback", "songbai.sb " + resultStr);
		try {
			JSONObject json = new JSONObject(resultStr);
			int httpcode = json.getInt("code");
			if (httpcode == 0) {
				JSONObject subobject = json.getJSONObject("result");
				String stat = subobject.getString("stat");// 0关闭，1打开
				long btime = subobject.getLong("btime");// begintime
				// stat "0" means roaming is off: it is recorded and the caller gets error 4 with a
				// localized message; stat "1" records it as on with its btime and retries with the
				// verified request.
				if ("0".equals(stat)) {
					try {
						mSyncEnv.setCloudIsOpened(false);
					} catch (Exception e) {
						WxLog.e("WxException", e.getMessage(), e);
					}
					onError(
							4,
							SysUtil.getApplication().getString(
									R.string.wxsdk_tribe_not_open_cloud_message));
					return;
				} else if ("1".equals(stat)) {
					try {
						mSyncEnv.setCloudIsOpened(true);
						mSyncEnv.setCloudGetQStatBTime(btime);
					} catch (Exception e) {
						WxLog.e("WxException", e.getMessage(), e);
					}
					syncMessages();
					return;
				}
			} else {
				if (responseError(httpcode))
					return;
				if (mAppId == 2)
					TBS.Ext.commitEvent(24207, 0, resultStr, "0");
			}
		} catch (JSONException e) {
		}
		// A nonzero code not consumed by responseError, an unknown stat or unparsable JSON all end
		// here with error 0.
		onError(0, "");
	}

	/**
	 * Handles codes shared by both kinds of reply and returns true when the code was consumed,
	 * telling the caller to stop.
	 */
	private boolean responseError(int httpcode) {
		// 51002 throws in debug builds and is otherwise swallowed, so nothing is reported for it.
		if (httpcode == 51002) {
			if (IMChannel.DEBUG)
				throw new WXRuntimeException("can't called,please contact dev-team");
			return true;
		}
		// 51004 triggers a cloud state query, which may lead to a verified retry.
		if (httpcode == 51004) {
			openSyncState(true);
			return true;
		}
		// 51000 counts as a success with no messages: onSuccess(null, null) is delivered only if
		// the timeout has not fired.
		if (httpcode == 51000) {
			if (!claimSuccess())
				return true;
			if (mCallback != null)
				mCallback.onSuccess(null, null);
			return true;
		}
		return false;
	}

	private void openSyncState(boolean requestSync) {
		if (isTimeOut)
			return;
		// Sent directly through CloudTcpChannelSocket on command 8194, so the reply reaches
		// mGetSyncStateCallback instead of this class's onSuccess.
		CloudGetQStatRequest request = new CloudGetQStatRequest();
		String actor = getActor();
		long now = mEgoAccount.getServerTime() / 1000;
		request.addActor(actor);
		request.addNow(now);
		try {
			request.addToken(mSyncEnv.getCloudToken(), now, actor);
			request.addKey(mSyncEnv.getCloudUniqKey());
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}

		CloudTcpChannelSocket.request(mEgoAccount, mGetSyncStateCallback, 8194, request.getRequestParamForTcpChannel());
	}

	/**
	 * Receives the state reply: progress goes to the caller, errors pass through this class's
	 * onError, and a string reply goes to parseResult.
	 */
	private IWxCallback mGetSyncStateCallback = new IWxCallback() {
		@Override
		public void onSuccess(Object... result) {
			if (result == null || result.length != 1
					|| result[0] == null) {
				onError(11, "");
				return;
			}
			String ret = (String) result[0];
			parseResult(ret.getBytes());
		}

		@Override
		public void onProgress(int progress) {
			if (mCallback != null)
				mCallback.onProgress(progress);
		}

		@Override
		public void onError(int code, String errorInfo) {
			SyncTribeAtContextMsgCallback.this.onError(code, errorInfo);
		}
	};

	/**
	 * 同步@消息
	 */
	private void syncMessages() {
		if (isTimeOut)
			return;
		CloudTribeAtMsgFastRequest request = new CloudTribeAtMsgFastRequest();
		String actor = getActor();
		long now = mEgoAccount.getServerTime() / 1000;
		request.addActor(actor);
		request.addNow(now);
		request.addCount(count);
		request.addUid(uid);
		request.addUUid(uuid);
		// addCount is called again with the bound when count falls outside 2..40, so count 0 is
		// sent as 2, 100 as 40, and 20 unchanged.
		if (count < MIN_COUNT)
			request.addCount(MIN_COUNT);
		else if (count > MAX_COUNT)
			request.addCount(MAX_COUNT);
		try {
			request.addKey(mSyncEnv.getCloudUniqKey());
			request.addToken(mSyncEnv.getCloudToken(), now, actor);
			// Only this verified form adds the password field, built from the same token and time.
			request.addPwd(mSyncEnv.getCloudToken(), now, actor);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		request.addTime(time);
		request.addTribeId(tribeId);
		request.addRangeFlag(rangeFlag);
		WxLog.d("CloudRequestCallback", "mingshu.ms syncAtContextMessages " + request.getParams().toString());
		requestTcpChannel(request.getRequestParamForTcpChannel());
	}

	/**
	 * 快速同步@消息
	 */
	private void syncFastMessages() {
		if (isTimeOut)
			return;
		CloudTribeAtMsgFastRequest request = new CloudTribeAtMsgFastRequest();
		String actor = getActor();
		long now = mEgoAccount.getServerTime() / 1000;
		request.addActor(actor);
		request.addNow(now);
		request.addCount(count);
		request.addUid(uid);
		request.addUUid(uuid);
		if (count < MIN_COUNT)
			request.addCount(MIN_COUNT);
		else if (count > MAX_COUNT)
			request.addCount(MAX_COUNT);
		try {
			request.addKey(mSyncEnv.getCloudUniqKey());		
			request.addToken(mSyncEnv.getCloudToken(), now, actor);
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		request.addTime(time);
		request.addTribeId(tribeId);
		request.addRangeFlag(rangeFlag);
		WxLog.d("CloudRequestCallback", "mingshu.ms syncFastAtContextMessages " + request.getParams().toString());
		requestTcpChannel(request.getRequestParamForTcpChannel());
	}

	/**
	 * Code 0 with a result object delivers parsed messages; other codes go through responseError,
	 * the one-time parameter-error retry, or event reporting, and anything not returned early,
	 * including parse failures, ends with error 254.
	 */
	protected void parseCloudBinaryLogResponse(String rspStr) {
		if (rspStr != null) {
			try {
				List<IMsg> msgs;
				WxLog.d("CloudRequestCallback", "漫游@消息上下文: " + rspStr);
				JSONObject respJson = new JSONObject(rspStr);
				JSONObject subobj;
				int code = respJson.getInt("code");
				if (code == 0) {
					subobj = respJson.getJSONObject("result");
					if (subobj != null) {
						msgs = convertMessages(subobj);
						// If the timeout already fired, the parsed messages are discarded.
						if (!claimSuccess())
							return;
						if (mCallback != null) {
							mCallback.onSuccess(msgs);
						}
						return;
					}
				} else {
					if (responseError(code))
						return;
					else if ((code == 50006) || (code == 51005)) {
						// For example, a first 51005 starts a state query and possible retry; a
						// later 50006 or 51005 ends with error 6.
						if (!isParamErrorNotFirst) {
							isParamErrorNotFirst = true;
							openSyncState(true);
						} else {
							onError(6, "");
						}
						return;
					} else if (mAppId == 2) {
						// For app ID 2 the unhandled reply is reported through TBS before falling
						// through to error 254.
						TBS.Ext.commitEvent(24207, 0, rspStr, "0");
					}
				}
			} catch (JSONException e) {
				WxLog.e("WxException", e.getMessage(), e);
				if (!TextUtils.isEmpty(rspStr) && mAppId == 2)
					TBS.Ext.commitEvent(24207, 0, rspStr, "0");
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
				if (!TextUtils.isEmpty(rspStr) && mAppId == 2)
					TBS.Ext.commitEvent(24207, 0, rspStr, "0");
			}
		}
		onError(254, "");
	}

	private List<IMsg> convertMessages(JSONObject response) {
		return CloudChatSyncUtil.parseCloudMsgContent(response, mEgoAccount.getID(), null);
	}

	@Override
	protected int getCommonCmd() {
		return 4113;
	}
}
