/*
 * Keeps one agreed request timeout for each app id among processes that share one broadcast
 * action, so that each gets a different value spaced TIME_OUT_DIFF apart. After init registers
 * mReceiver, startNegotiation sends an ordered broadcast. Each other instance appends its app id
 * and timeout to a JSON array carried in the result extras. The final receiver's handleResult
 * picks the lowest free slot and broadcasts the whole table, and every receiver reads its own
 * entry from it. updateTimeOut later moves this instance to slot 0 or drops it from the table,
 * shifting the others.
 */
package com.alibaba.mobileim.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.exception.WXRuntimeException;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeOutNegotiator {
	private static TimeOutNegotiator s_instance = new TimeOutNegotiator();
	/**协商得到的当前可用的超时时长**/
	private int mCurrentTimeOutMillis;
	/**协商的结果**/
	private String mNegotiationResult;
	/**我的唯一标记字符串**/
	String mMyselfFlagString;
	private static final String ACTION_NEGOTIATOR = "com.alibaba.mobileim.action_TimeOutNegotiator2";
	/**请求协商**/
	private static final int EVENT_CODE_NEGOTIATOR = 1;
	/**协商结果同步**/
	private static final int EVENT_CODE_SYNC_RESULT = 2;
	private static final String EXTRA_EVENT_CODE = "extra_event_code";
	private static final String EXTRA_DATA_TIMEOUT = "extra_data_timeout";
	private static final String EXTRA_MYSELF_FLAG = "extra_myself_flag";
	private static final String JSON_KEY_ARRAY = "array";
	private static final String JSON_KEY_TIMEOUT = "timeout";
	private static final String JSON_KEY_APPID = "appid";
	/**
	 * Distance between slots (0, 3000, 6000, …), also used as the default timeout for every app
	 * id.
	 */
	private static final int TIME_OUT_DIFF = 3000;
	private static final String TAG = TimeOutNegotiator.class.getSimpleName();
	private int mAppId;
	private boolean mInited = false;
	
	public static TimeOutNegotiator getInstance(){
		return s_instance;
	}
	
	private TimeOutNegotiator(){
		
	}
	
	/**获取超时时长**/
	public static int getTimeOut() {
		// A channel that has left (MAX_VALUE) still reports a usable value, the default of 3000,
		// instead of MAX_VALUE.
		return getInstance().mCurrentTimeOutMillis == Integer.MAX_VALUE ? getDefaultTimeOutForAppId(getInstance().mAppId) :getInstance().mCurrentTimeOutMillis;
	}
	
	/**
	 * Adds or overwrites this app's entry in the {"array":[{appid,timeout}]} table, starting a new
	 * table when the input is empty. It returns the serialized table, or "" if parsing fails.
	 */
	private String addCurrentTimeOutInfo(String jsonString,int appid,int timeout){
		JSONObject resultJson;
		try {
			if (TextUtils.isEmpty(jsonString)) {
				resultJson = new JSONObject();
			} else {
				resultJson = new JSONObject(jsonString);
			}
			JSONArray jsonArray;
			if (resultJson.has(JSON_KEY_ARRAY)) {
				jsonArray = resultJson.getJSONArray(JSON_KEY_ARRAY);
			} else {
				jsonArray = new JSONArray();
				resultJson.put(JSON_KEY_ARRAY, jsonArray);
			}

			JSONObject myselfItem = null;
			// An existing entry for this app id is reused, so the array never holds it twice.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsobj = (JSONObject) jsonArray.get(i);
				if (jsobj.getInt(JSON_KEY_APPID) == mAppId) {
					myselfItem = jsobj;
					WxLog.w(TAG, "json err appid=" + mAppId + " json=" + jsonString);
					break;
				}
			}
			if (myselfItem == null) {
				myselfItem = new JSONObject();
				jsonArray.put(myselfItem);
			}
			myselfItem.put(JSON_KEY_APPID, appid);
			myselfItem.put(JSON_KEY_TIMEOUT, timeout);
			return resultJson.toString();
		} catch (JSONException e) {
			WxLog.e("WxException", e.getMessage(), e);
		}
		return "";
	}
	
	static protected int getDefaultTimeOutForAppId(int appid){
		return TIME_OUT_DIFF;
	}
	
	/**
	 * 
	 * 进行初始化
	 * 
	 */
	protected void init(int appId,Context context){
		if (!mInited) {
			// The random flag tells this instance's own broadcasts apart from others, even when
			// another process uses the same app id.
			mMyselfFlagString = UUID.randomUUID().toString();
			mAppId = appId;
		    myRegisterReceiver(context);
			mInited = true;
		}
	}
	
	/**开始协商*/
	protected void startNegotiation(final Context context){
		// As the ordered broadcast's final receiver, it runs after every registered receiver and
		// sees the extras they built up.
		final BroadcastReceiver resultReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = getResultExtras(true);
				String result = bundle.getString(EXTRA_DATA_TIMEOUT);
				handleResult(result);
			}
		};
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(ACTION_NEGOTIATOR);
				intent.putExtra(EXTRA_MYSELF_FLAG, mMyselfFlagString);
				intent.putExtra(EXTRA_EVENT_CODE, EVENT_CODE_NEGOTIATOR);
				// Initial extras are null, so the first receiver to answer creates the bundle
				// through getResultExtras(true).
				context.sendOrderedBroadcast(intent, null, resultReceiver, null, Activity.RESULT_OK, mMyselfFlagString,
						null);
			}
		});
	}

	/**同步协商结果*/
	private void syncNegotiationResult(String result){
		mNegotiationResult = result;
		WxLog.d(TAG, "syncNegotiationResult result=" + mNegotiationResult);
		Intent intent = new Intent(ACTION_NEGOTIATOR);
		intent.putExtra(EXTRA_EVENT_CODE, EVENT_CODE_SYNC_RESULT);
		intent.putExtra(EXTRA_DATA_TIMEOUT, mNegotiationResult);
		intent.putExtra(EXTRA_MYSELF_FLAG, mMyselfFlagString);
		IMChannel.getApplication().sendBroadcast(intent);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				int eventCode = intent.getIntExtra(EXTRA_EVENT_CODE,0);
				String sender = intent.getStringExtra(EXTRA_MYSELF_FLAG);
				// Both the negotiation request and the sync broadcast are also delivered to this
				// registered receiver, so they are dropped here to avoid adding or reading its own
				// entry.
				if (TextUtils.equals(sender, mMyselfFlagString)){//自己的不处理
					WxLog.d(TAG, "receive myself eventCode=" + eventCode + " appid=" + mAppId);
					return;
				}
				
				if (eventCode == EVENT_CODE_NEGOTIATOR) {
					if (mCurrentTimeOutMillis == Integer.MAX_VALUE) {//当前通道的超时已经被禁用,timeOut已经无效
						return;
					}
					// Writing back through setResultExtras passes the grown table to the next
					// receiver in the ordered chain.
					Bundle resultExtra = getResultExtras(true);
					String resultStr = resultExtra.getString(EXTRA_DATA_TIMEOUT);
					String newResultStr = addCurrentTimeOutInfo(resultStr, mAppId, mCurrentTimeOutMillis);
					resultExtra.putString(EXTRA_DATA_TIMEOUT, newResultStr);
					setResultExtras(resultExtra);
					WxLog.d(TAG, "receive eventCode=" + eventCode + " appid=" + mAppId + " info=" + newResultStr);
				}else {
					if (eventCode == EVENT_CODE_SYNC_RESULT) {
						// If the table has no entry for this app id, the current timeout is left
						// unchanged. Parse errors are only logged.
						mNegotiationResult = intent.getStringExtra(EXTRA_DATA_TIMEOUT);
						try {
							JSONObject jsonObject = new JSONObject(mNegotiationResult);
							JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_ARRAY);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsobj = (JSONObject) jsonArray.get(i);
								if (jsobj.getInt(JSON_KEY_APPID) == mAppId) {
									mCurrentTimeOutMillis = jsobj.getInt(JSON_KEY_TIMEOUT);
									break;
								}
							}
						} catch (Exception e) {
							WxLog.d(TAG, e.getMessage());
						}

						WxLog.d(TAG, "receive eventCode=" + eventCode + " appid=" + mAppId + " info=" + mNegotiationResult
								+ " mCurrentTimeOutMillis=" + mCurrentTimeOutMillis);
					}
				}
				
			}
		}
	};

	/**注册广播*/
	private void myRegisterReceiver(Context context){
		if (context != null) {
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction(ACTION_NEGOTIATOR);
			context.registerReceiver(mReceiver, intentfilter);
		}
	}

	/**
	 * 更新当前超时时长，为 0 或 Integer.MAX_VALUE 时调整并同步协商结果
	 * 
	 * @param currTimeOutType
	 */
	public void updateTimeOut(int currTimeOutType) {
		// Moving to slot 0 puts this app at 0 and renumbers the others in array order. For
		// example, [A, self, B] becomes A=3000, self=0, B=6000. Nothing happens if it is already
		// at 0.
		if (currTimeOutType == 0) {
			if (this.mCurrentTimeOutMillis != 0) {
				try {
					JSONObject json = new JSONObject(mNegotiationResult);
					JSONArray jsonArray = json.getJSONArray(JSON_KEY_ARRAY);
					int timeOutTemp = TIME_OUT_DIFF;
					boolean find = false;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsobj = (JSONObject) jsonArray.get(i);
						if (jsobj.getInt(JSON_KEY_APPID) == mAppId) {
							find = true;
							jsobj.put(JSON_KEY_TIMEOUT, 0);
							mCurrentTimeOutMillis = currTimeOutType;
						} else {
							jsobj.put(JSON_KEY_TIMEOUT, timeOutTemp);
							timeOutTemp += TIME_OUT_DIFF;
						}
					}
					// The table is broadcast only when this app's entry was found. Otherwise debug
					// builds throw and other builds log.
					if (!find) {
						String errMsg = "not find jsonitem appid=" + mAppId + " json=" + mNegotiationResult;
						if (IMChannel.DEBUG) {
							throw new WXRuntimeException(errMsg);
						} else {
							WxLog.e(TAG, errMsg);
						}
					} else {
						syncNegotiationResult(json.toString());
					}
				} catch (Exception e) {
				}
			}
		} else {
			try {
				// Leaving is done only once: the current slot is still known at this point, and
				// the others are shifted to close the gap it leaves.
				if (currTimeOutType == Integer.MAX_VALUE && this.mCurrentTimeOutMillis != Integer.MAX_VALUE) {
					// With no table yet, one is built holding only this app's entry, so find
					// becomes true and an empty array is synced.
					JSONObject json = new JSONObject(TextUtils.isEmpty(mNegotiationResult)
							? addCurrentTimeOutInfo(mNegotiationResult, mAppId, mCurrentTimeOutMillis) : mNegotiationResult);
					JSONArray jsonArray = json.getJSONArray(JSON_KEY_ARRAY);
					boolean find = false;
					JSONArray jsArray = new JSONArray();
					// Leaving from slot 0 moves every other entry down by 3000 unless that would
					// go negative. For example, 3000 and 6000 become 0 and 3000.
					if (mCurrentTimeOutMillis == 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsobj = (JSONObject) jsonArray.get(i);
							if (jsobj.getInt(JSON_KEY_APPID) == mAppId) {
								find = true;
							}else{
								int timeOut = jsobj.getInt(JSON_KEY_TIMEOUT) - TIME_OUT_DIFF;
								if (timeOut >= 0) {
									jsobj.put(JSON_KEY_TIMEOUT, timeOut);
								}
								jsArray.put(jsobj);
							}
						}
						if (find) {
							json.put(JSON_KEY_ARRAY, jsArray);
							syncNegotiationResult(json.toString());
						}
					} else {
						// Only entries above this app's slot move down. With self at 3000, others
						// at 0 and 6000 become 0 and 3000.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsobj = (JSONObject) jsonArray.get(i);
							if (jsobj.getInt(JSON_KEY_APPID) == mAppId) {
								find = true;
							}else{
								if (jsobj.getInt(JSON_KEY_TIMEOUT) > mCurrentTimeOutMillis) {
									jsobj.put(JSON_KEY_TIMEOUT, jsobj.getInt(JSON_KEY_TIMEOUT) - TIME_OUT_DIFF);
								}
								jsArray.put(jsobj);
							}
						}
						if (find) {
							json.put(JSON_KEY_ARRAY, jsArray);
							syncNegotiationResult(json.toString());
						}
					}
					// This is set after the shift, because both branches above compare against the
					// old slot.
					mCurrentTimeOutMillis = currTimeOutType;
				}
			} catch (Throwable e) {
				WxLog.d(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * Runs on the final result of startNegotiation. It chooses this app's slot, records it in the
	 * table and broadcasts the table to the other instances.
	 */
	void handleResult(String result) {
		if(IMChannel.DEBUG){
			String errMsg = "handleResult result=" + result;
			WxLog.d(TAG, errMsg);
		}

		if (TextUtils.isEmpty(result)) {
			// An empty result means no other instance answered, so this app takes slot 0 without
			// broadcasting.
			mCurrentTimeOutMillis = 0;
		} else {
			try {
				JSONObject json = new JSONObject(result);
				JSONArray jsonArray = json.getJSONArray(JSON_KEY_ARRAY);
				JSONObject myselfItem = null;
				Set<Integer> timeOutSet = new HashSet<Integer>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsobj = jsonArray.getJSONObject(i);
					if (jsobj.getInt(JSON_KEY_APPID) == mAppId) {
						myselfItem = jsobj;
					} else {
						timeOutSet.add(jsobj.getInt(JSON_KEY_TIMEOUT));
					}
				}
				// This is the smallest multiple of 3000 not used by another app. For example,
				// others at 0 and 3000 give 6000, and others only at 3000 give 0.
				int newTimeOut = 0;
				while (timeOutSet.contains(newTimeOut)) {
					newTimeOut += TIME_OUT_DIFF;
				}
				mCurrentTimeOutMillis = newTimeOut;
				if (myselfItem == null) {
					myselfItem = new JSONObject();
					jsonArray.put(myselfItem);
				}
				myselfItem.put(JSON_KEY_APPID, mAppId);
				myselfItem.put(JSON_KEY_TIMEOUT, newTimeOut);
				mNegotiationResult = json.toString();
				syncNegotiationResult(mNegotiationResult);
			} catch (Exception e) {
				WxLog.w(TAG,e);
			}
		}
	}

}
