/*
 * Base for cloud message-sync requests that must finish within 60 seconds. request() starts a
 * timer on the main looper; if it fires first, the caller gets error 9 and later replies and
 * errors are dropped. internalRequest chooses the subclass's syncFastMessages or syncMessages
 * based on mNeedVerify. Replies go to parseCloudResponse, which turns the result into messages
 * with convertMessages and passes them on with the next page key. Some server codes start recovery
 * instead: a state query (command 8194) whose answer either runs syncMessages again or ends with
 * an empty list, one retry with the next key cleared, or one extra page fetch when too few
 * messages come back.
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
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.sdk.R;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

abstract class SyncMessageCallback extends CloudRequestCallback {
	/**
	 * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
	 * calls request().
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Once set, onError, internalRequest, openSyncState and the delivery paths return early, so
	 * the caller sees nothing after error 9.
	 */
	protected volatile boolean isTimeOut;
	
	/**
	 * Posted by request() with a 60,000 ms delay and removed on every path that delivers a result.
	 * If it runs, it sets the flag and reports error 9.
	 */
	private Runnable mTimeOunt = new Runnable(){
		@Override
		public void run() {
			isTimeOut = true;
			if (mCallback != null) {
				mCallback.onError(9, "");
			}				
		}
	};

	static {
		ReportUtil.addClassCallTime(-1531844197);
	}

	SyncMessageCallback(EgoAccount account, int appId,
			IWxCallback callback, long startTime, long endTime,
			int count, String nextKey, boolean needVerify) {
		super(account, appId, callback);
		mStartTime = startTime;
		mEndTime = endTime;
		mNeedVerify = needVerify;
		mCount = count;
		mNextKey = nextKey;
	}

	@Override
	public void onError(int code, String info) {
		// After a timeout the caller already has error 9, so a later error is dropped and there is
		// no second callback.
		if(isTimeOut) {
			return;
		}
		
		// Removing the pending timer stops error 9 from following this error.
		handler.removeCallbacks(mTimeOunt);
		
		if (mCallback != null) {
			mCallback.onError(code, info);
		}
	}

	protected long mStartTime;
	protected long mEndTime;
	private boolean mNeedVerify;
	protected int mCount;
	protected String mNextKey;
	
	
	@Override
	public void request() {
		// The timer starts before the send. The retry paths here call syncMessages or
		// openSyncState directly rather than request(), so one 60-second window covers the first
		// request and every retry.
		handler.postDelayed(mTimeOunt, 1000 * 60);
		
		super.request();
	}

	@Override
	protected void internalRequest() {
		if(isTimeOut) {
			return;
		}
		
		if (!mNeedVerify) {
			syncFastMessages();
		} else {
			// In verify mode the sync environment is queried first; an exception is only logged,
			// and syncMessages still runs.
			try {
				mSyncEnv.isCloudOpened();
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
			}
			syncMessages();
		}
	}
	
	protected abstract void syncFastMessages();

	protected abstract void syncMessages();
	
	/**
	 * The state query uses mGetSyncStateCallback rather than this object as its callback, so its
	 * reply goes to parseResult(byte[]) and not to parseCloudResponse.
	 */
	private void openSyncState(boolean cloudState) {
		if (isTimeOut) {
			return;
		}
		CloudGetQStatRequest cloudReq = new CloudGetQStatRequest();
		String me = getActor();
		long now = mEgoAccount.getServerTime() / 1000;
		cloudReq.addActor(me);
		cloudReq.addNow(now);
		try {
			cloudReq.addToken(mSyncEnv.getCloudToken(), now, me);
			cloudReq.addKey(mSyncEnv.getCloudUniqKey());
		} catch (Exception e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		String params = cloudReq.getRequestParamForTcpChannel();
		WxLog.e("CloudMessageLoadManager", "SyncMessageCallback openSyncState --"+params);
		CloudTcpChannelSocket.request(mEgoAccount, mGetSyncStateCallback, 8194, params);
	}
	
	@Override
	public void onSuccess(Object... values) {
		// The same reply-shape check as the other callbacks: anything but one non-null string
		// becomes error 11.
		if (values == null || values.length != 1) {
			onError(11, "");
		} else {
			String msgs = (String) values[0];
			WxLog.v("CloudMessageLoadManager", "获取漫游消息成功，msgs = "+msgs);
			if (msgs != null) {
				parseCloudResponse(msgs);
			} else {
				WxLog.d("CloudRequestCallback", msgs);
				onError(11, "");
			}
		}
	}

	/**
	 * Handles the state-query reply. A stat of "0" marks the cloud as closed and reports error 4
	 * with a localized message. A stat of "1" stores the state and btime and sets mEndTime to
	 * btime. Example: with mStartTime 1000 and btime 900, 900 < 1000, so syncMessages runs again
	 * with the new end; with btime 1000 the caller gets an empty list. Any other stat, or a code
	 * not handled by reponseError, ends in error 0.
	 */
	private void parseResult(byte[] body) {
		String msg = new String(body);
		WxLog.v("CloudRequestCallback", "yiqiu.wsh " + msg);
		try {
			JSONObject response = new JSONObject(msg);
			int code = response.getInt("code");
			if (code == 0) {
				JSONObject result = response.getJSONObject("result");
				String stat = result.getString("stat");
				long btime = result.getLong("btime");
				if ("0".equals(stat)) {
					try {
						mSyncEnv.setCloudIsOpened(false);
					} catch (Exception e) {
						WxLog.e("WxException", e.getMessage(), e);
					}
					onError(
							4,
							SysUtil.getApplication().getString(
									R.string.wxsdk_not_open_cloud_message));
					return;

				} else if ("1".equals(stat)) {
					try {
						mSyncEnv.setCloudIsOpened(true);
						mSyncEnv.setCloudGetQStatBTime(btime);
					} catch (Exception e) {
						WxLog.e("WxException", e.getMessage(), e);
					}
					
					mEndTime = Long.valueOf(btime);
					if (mEndTime >= mStartTime) {
						if(isTimeOut) {
							return;
						}
						
						handler.removeCallbacks(mTimeOunt);

						if (mCallback != null) {
							mCallback.onSuccess(new ArrayList());
						}
					} else {
						syncMessages();
					}
					return;
				}
			} else {
				if (reponseError(code)) {
					return;
				}
				// For appId 2 the raw reply is also sent as TBS event 24207 before the error is
				// reported.
				if (mAppId == 2) {
					TBS.Ext.commitEvent(24207, 0, msg, "0");
				}
			}
		} catch (JSONException e) {
		}

		onError(0, "");
		return;
	}
	
	// 密码校验，如果调到这里，下面逻辑肯定有问题
	private void verifyPassword() {
		if (IMChannel.DEBUG) {
			throw new WXRuntimeException(
					"can't be called，如果调用到了，请联系@张三");
		}
	}
	
	/**
	 * Moves mEndTime (in seconds) up so it is no earlier than 2592000 s before server time, then
	 * reports whether the range is empty. Example: server time 10,000,000,000 ms and mEndTime
	 * 5,000,000 s gives 7,408,000,000 > 5,000,000,000, so mEndTime becomes 7,408,000; with
	 * mStartTime 8,000,000 the result is true.
	 */
	protected boolean validTimeZone() {
		if((mEgoAccount.getServerTime() - 2592000000L) 
				> mEndTime*1000) {
			mEndTime = mEgoAccount.getServerTime()/1000 - 
					2592000L;
		}
		return mEndTime < mStartTime;
	}

	/**
	 * Receives the reply to openSyncState. Errors go to the outer onError, so the timeout rule
	 * still applies, and progress is passed straight to mCallback.
	 */
	private IWxCallback mGetSyncStateCallback = new IWxCallback() {
		@Override
		public void onSuccess(Object... values) {
			if (values == null || values.length != 1) {
				onError(11, "");
			} else {
				String msg = (String) values[0];
				if (msg != null) {
					parseResult(msg.getBytes());
				} else {
					onError(11, "");
				}
			}
		}

		@Override
		public void onProgress(int progress) {
			if (mCallback != null) {
				mCallback.onProgress(progress);
			}
		}

		@Override
		public void onError(int code, String info) {
			SyncMessageCallback.this.onError(code, info);
		}
	};
	
	protected void parseCloudResponse(String msg) {
		boolean isPass = false;
		if (msg != null) {
			try {
				WxLog.v("CloudRequestCallback", "yiqiu.wsh BinaryLogResponse "+msg);
				JSONObject response = new JSONObject(msg);
				int code = response.getInt("code");
				WxLog.e("CloudMessageLoader", "response code "+code);
				if (code == 0) {
					JSONObject result = response.getJSONObject("result");
					
					if (result != null) {
						String nextKey = null;
						// The next page key may come as "next_key" or "nextKey"; when both are
						// absent it stays null and no further page is fetched.
						if (result.has("next_key")) {
							nextKey = result.getString("next_key");
						} else if (result.has("nextKey")) {
							nextKey =  result.getString("nextKey");
						}
						List<IMsg> msgs = convertMessages(result);
						
						// The timeout is checked only after conversion, so a late reply is still
						// converted but never delivered.
						if(isTimeOut) {
							return;
						}
						
						handler.removeCallbacks(mTimeOunt);
						
						if(mCallback != null) {
							mCallback.onSuccess(msgs, nextKey);
						}
						// If the server gives a next key but fewer than mCount messages, one more
						// page is requested at once, after this page has already been delivered; a
						// second short page only raises a monitor alarm. Example: with mCount 20,
						// 12 messages and a key, syncMessages runs once more.
						if (!TextUtils.isEmpty(nextKey) && msgs != null && msgs.size() < mCount) {
							if (isFirstRetryGetMoreMessage) {
								WxLog.e("CloudMessageLoadManager", "reload message  next key is "+mNextKey);
								mNextKey = nextKey;
								syncMessages();
								isFirstRetryGetMoreMessage = false;
							}
							else {
								AppMonitorWrapper.alarmCommitFail("MSsg", "重构漫游", "消息数量不够，重新加载", String.valueOf(2), mEgoAccount.getAccount()+" "+mEgoAccount.getID() +" "+nextKey);
							}
						}
						isPass = true;	
						return;
					}
				} 
				else {
					if(reponseError(code)) {
						return;
					}
					
					// Codes 50006 and 51005 share one flag. The first occurrence starts a state
					// query and the second ends in error 6.
					if (code == 50006 
							|| code == 51005) {
						if (!isParamErrorNotFirst) {
							isParamErrorNotFirst = true;
							WxLog.e("CloudMessageLoadManager", "SyncMessageCallback retry openSyncState");
							openSyncState(true);
						} else {
							onError(6, "");
						}
						return;								
					} else  {
						if (mAppId == 2) {
							TBS.Ext.commitEvent(24207, 0, msg, "0");
						}
					}
				}
			} catch (JSONException e) {
				// Parse failures are only logged and, for appId 2 with a non-empty reply, reported
				// to TBS; the method then falls through to error 254.
				WxLog.e("WxException", e.getMessage(), e);
				if (!TextUtils.isEmpty(msg)) {
					if (mAppId == 2) {
						TBS.Ext.commitEvent(24207, 0, msg, "0");
					}
				}
			} catch (Exception e) {
				WxLog.e("WxException", e.getMessage(), e);
				if (!TextUtils.isEmpty(msg)) {
					if (mAppId == 2) {
						TBS.Ext.commitEvent(24207, 0, msg, "0");
					}
				}
			}
		}
		
		// Reached for a null message, a null result, an unhandled non-zero code or any exception.
		if (!isPass) {
			onError(254, "");
		}
	}
	
	private volatile boolean isParamErrorNotFirst;
	
	/**
	 * Returns true when it has handled the code itself. 51002 calls verifyPassword, which throws
	 * WXRuntimeException in debug builds. 51004 starts a state query with no once-only limit.
	 * 51000 delivers null messages and a null key as success. The first 50025 clears mNextKey and
	 * runs syncMessages again; a second 50025 returns false and is treated as a general error.
	 */
	private boolean reponseError(int code) {
		if (code == 51002) {
			verifyPassword();
			return true;
		}
		else if (code == 51004) {
			openSyncState(true);
			return true;
		}
		else if (code == 51000) {
			if(isTimeOut) {
				return true;
			}
			
			handler.removeCallbacks(mTimeOunt);
			if(mCallback != null) {
				mCallback.onSuccess(null, null);
			}
			
			return true;
		} else if (code == 50025 
				&& !retryForInvalidNextkey) {
			mNextKey = null;
			retryForInvalidNextkey = true;
			syncMessages();
			return true;
		} 
		
		return false;
	}
	
	private boolean retryForInvalidNextkey = false;
	
	private boolean isFirstRetryGetMoreMessage  = true;
	
	/**
	 * Receives the "result" object of the reply, not the whole response, and may return null; a
	 * null list skips the extra-page check.
	 */
	protected abstract List<IMsg> convertMessages(JSONObject response);
}
