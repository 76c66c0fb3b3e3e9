/*
 * Fetches recent messages for many conversations in one cloud request, with a 60-second timeout on
 * the main looper. internalRequest sends the actor, the count and the uid-to-Long map, using
 * command 4107 or 4106 chosen by IMChannel.getAppId(), and passes this object as its own reply
 * callback. parseTcpResult decodes each returned uid with Base64Util and parses its messages with
 * CloudChatSyncUtil. It then delivers the server time in seconds, maps of messages and next keys
 * keyed by uid, and the reply's byte length. mDone and mIsTimeOut, changed only while holding this
 * object's lock, ensure that only one of the timeout and the success delivery goes ahead.
 */
package com.alibaba.mobileim.channel.cloud.message;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.cloud.common.CloudTcpChannelSocket;
import com.alibaba.mobileim.channel.cloud.itf.CloudGetRecentBatchMsgRequest;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncP2PBatchRecentMessageCallback extends CloudRequestCallback {
	private Map<String, Long> mUidMap;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * If a successful reply has already set mDone, the timer does nothing; otherwise it sets the
	 * timeout flag under the lock and reports error 0.
	 */
	private Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			synchronized (SyncP2PBatchRecentMessageCallback.this) {
				if (mDone) {
					return;
				}
				mIsTimeOut = true;
			}
			if (mCallback != null) {
				mCallback.onError(0, "");
			}
		}
	};

	/**
	 * Volatile, like the flag in SyncMessageCallback, because the main-looper timer writes
	 * it.
	 */
	private volatile boolean mIsTimeOut;
	/**
	 * Changed only while holding the lock on this object. It is set once a successful reply is
	 * fully parsed, just before delivery, so the timer then stays silent.
	 */
	private boolean mDone;
	private int mCount;

	static {
		ReportUtil.addClassCallTime(-1610326572);
	}
	
	public SyncP2PBatchRecentMessageCallback(EgoAccount account,
			Map<String, Long> uidMap, int appId, int count,
			IWxCallback callback) {
		super(account, appId, callback);
		mUidMap = uidMap;
		mIsTimeOut = false;
		mCount = count;
	}

	@Override
	public void request() {
		// The timer starts before the send, so the 60,000 ms window includes the network round
		// trip.
		handler.postDelayed(mTimeout, 1000 * 60);
		super.request();
	}

	@Override
	public void onSuccess(Object... values) {
		// A reply that arrives after the timeout is dropped. A reply of the wrong shape removes
		// the timer and reports error 0.
		if (mIsTimeOut) {
			return;
		}
		if (values == null || values.length != 1) {
			handler.removeCallbacks(mTimeout);
			onError(0, "");
		} else {
			String msg = (String) values[0];
			if (msg != null) {
				parseResult(msg.getBytes());
			} else {
				WxLog.d("CloudRequestCallback", msg);
				handler.removeCallbacks(mTimeout);
				onError(0, "");
			}
		}
	}

	@Override
	protected void internalRequest() {
		if (mIsTimeOut) {
			return;
		}
		CloudGetRecentBatchMsgRequest reqChatNow = new CloudGetRecentBatchMsgRequest();
		String me = getActor();
		reqChatNow.addActor(me);
		reqChatNow.addCount(mCount);
		reqChatNow.addUids(mUidMap);
		// Passing this object as the callback sends the reply back into onSuccess.
		CloudTcpChannelSocket.request(mEgoAccount, this, getCommonCmd(),
				reqChatNow.getRequestParamForTcpChannel());
	}

	private void parseTcpResult(byte[] body) {
		if (mIsTimeOut) {
			return;
		}
		try {
			// The length is the reply's byte count, taken before decoding, and is passed to the
			// caller on success.
			int length = body.length;
			String msg = new String(body);
			WxLog.v("CloudRequestCallback", "yiqiu.wsh " + msg);
			JSONObject response = new JSONObject(msg);
			int code = response.getInt("code");
			if (code == 0) {
				Map<String, List<IMsg>> responseMap = new HashMap<String, List<IMsg>>();
				Map<String, String> nextKeyMap = new HashMap<String, String>();

				JSONObject result = response.getJSONObject("result");
				String me = mEgoAccount.getID();
				JSONArray items = result.getJSONArray("items");
				int size = items.length();
				// One missing field in any item throws, and the whole reply fails with no partial
				// result. If two items decode to the same uid, the later entry overwrites the
				// earlier one in both maps.
				for (int i = 0; i < size; i++) {
					JSONObject item = items.optJSONObject(i);
					String uid = item.getString("uid");
					String uidHashId = Base64Util.fetchDecodeLongUserId(uid);
					String nextKey = item.getString("next_key");
					List<IMsg> messages = CloudChatSyncUtil
							.parseCloudRecentMsgContent(item, me, uidHashId);
					responseMap.put(uidHashId, messages);
					nextKeyMap.put(uidHashId, nextKey);
				}
				
				// This block and the timer's block both hold the same lock, so whichever runs
				// first decides between success and the timeout error.
				synchronized (this) {
					if (mIsTimeOut) {
						return;
					}
					mDone = true;
				}
				
				handler.removeCallbacks(mTimeout);
				long serverTime = mEgoAccount.getServerTime()/1000;
				mCallback.onSuccess(serverTime, responseMap, nextKeyMap, length);
				return;
			} else {
				// reponseError returns false for every code, so each non-zero code ends in
				// onError() and, for appId 2, in TBS event 24207.
				if (reponseError(code)) {
					return;
				}
				onError();
				if (mAppId == 2) {
					TBS.Ext.commitEvent(24207, 0, msg,
							"0");
				}
			}
		} catch (JSONException e) {
			// Parse failures and any other exception are reported the same way, through onError().
			onError();
		} catch (Exception e){
			onError();
		}
	}

	private void parseResult(byte[] body) {
		parseTcpResult(body);
	}

	/**
	 * Removes the timer, then reports code 0 with null info.
	 */
	private void onError() {
		handler.removeCallbacks(mTimeout);
		mCallback.onError(0, null);
	}

	@Override
	protected int getCommonCmd() {
		// The command comes from the global IMChannel.getAppId(), not from this object's mAppId.
		if (IMChannel.getAppId() == 1) {
			return 4107;
		} else {
			return 4106;
		}
	}

	private boolean reponseError(int code) {
		return false;
	}
}
