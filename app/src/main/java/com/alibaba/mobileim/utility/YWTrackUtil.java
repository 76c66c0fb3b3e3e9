/*
 * Static client for a page-visit tracking service: init checks a user id and an app key, builds a
 * lowercase prefixed user id and registers it through HttpChannel, after which updateExtraInfo,
 * addTrack and reportTrackTime send requests tagged with that id. The methods share two static
 * fields, USER_ID and mTitle, so init must run first; the other three fail at once with
 * PARAM_ERROR while USER_ID is empty. Each request wraps the caller's IWxCallback in an adapter
 * that parses result[0] as JSON. That adapter treats code 0 as success and passes any other code,
 * with its desc text, to the caller's onError.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网店商家访问轨迹接口
 */
public class YWTrackUtil {
	
	private static final String TAG = "YWTrackUtil";
	
	/**
	 * Error code given to onError for failed argument checks, and in init also for replies that
	 * lack a code or are not valid JSON.
	 */
	private static final int PARAM_ERROR = -1;
	public static final String TITLE = "title";
	public static final String URL = "url";
	
	public static final String UID = "uid";
	public static final String DURATION = "duration";
	
	/**
	 * Title last accepted by addTrack. addTrack compares new titles against it to drop repeats,
	 * and reportTrackTime sends it; it is null if addTrack has never got past its checks.
	 */
	private static String mTitle;
	/**
	 * Prefixed, lowercased id built by init; while it is null or empty the other three public
	 * methods refuse to run. It is assigned before the server request is sent, so it stays set
	 * whatever the init reply says.
	 */
	private static String USER_ID;

	static {
		ReportUtil.addClassCallTime(271578532);
	}
	
	/**
	 * 接入前需使用初始化功能，后续调用接口才会生效<br>
	 * 
	 * @param userId 接入者userId
	 * @param appKey 接入者所属账号的appKey
	 * @param callback 异步请求回调
	 */
	public static void init(String userId, String appKey, final IWxCallback callback){
		// Failed checks return before any network call, and the caller hears of them only through
		// callback, which may be null.
		if (TextUtils.isEmpty(userId)){
			WxLog.e(TAG, "userId 不能为空");
			if (callback != null){
				callback.onError(PARAM_ERROR, "userId 不能为空");
			}
			return;
		}
		if (TextUtils.isEmpty(appKey)){
			WxLog.e(TAG, "appKey 不能为空");
			if (callback != null){
				callback.onError(PARAM_ERROR, "appKey 不能为空");
			}
			return;
		}
		AccountInfoTools.prepareTargetKey(appKey);
		
		// An empty prefix means the app key was not recognised, and init stops here, leaving
		// USER_ID as it was.
		String prefix = AccountInfoTools.getPrefix(appKey);
		if (TextUtils.isEmpty(prefix)){
			WxLog.e(TAG, "appKey错误，请确认您的appKey是否有效，appKey= "+appKey);
			if (callback != null){
				callback.onError(PARAM_ERROR, "appKey错误，请确认您的appKey是否有效，appKey= "+appKey);
			}
			return;
		}
		// For example, prefix "ab" and user id "Tom" give "abTom", which becomes "abtom" after
		// lowercasing.
		USER_ID = prefix + userId;
		USER_ID = USER_ID.toLowerCase();
		
		HttpChannel.getInstance().initTrackInfo(USER_ID, new IWxCallback(){

			@Override
			public void onSuccess(Object... result) {
				// On success the caller gets the whole result array unchanged; a null or empty
				// result is only logged, and the caller's callback is not called.
				if (result != null && result.length > 0){
					try {
						JSONObject json = new JSONObject(result[0].toString());
						// A reply without "code", or one that is not valid JSON, goes to the
						// caller through this wrapper's onError with PARAM_ERROR.
						if (json.has("code")){
							int code = json.getInt("code");
							if (code == 0){
								WxLog.i(TAG, "init Success!");
								if (callback != null){
									callback.onSuccess(result);
								}
							} else {
								String info = null;
								if (json.has("desc")){
									info = json.getString("desc");
								}
								// Going through this adapter's own onError logs the failure before
								// passing it on; info stays null when the reply has no desc.
								this.onError(code, info);
							}
						} else {
							this.onError(PARAM_ERROR, "init Fail, code = null");
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
						this.onError(PARAM_ERROR, e.toString());
					}
				} else {
					WxLog.w(TAG, "init Fail, result = null");
				}
			}
			
			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "init Fail, code = "+code+", info = "+info);
				if (callback != null){
					callback.onError(code, info);
				}
			}
			
			@Override
			public void onProgress(int arg0) {
			}
		});
	}
	
	/**
	 * 异步请求上下文信息<br>
	 * 
	 * @param extraUi 页面层级关系，利用UI的parent关系，构造页面层级关系，如（UI=1, PARENT=0; UI=2,PARENT=1）
	 * @param extraParam 应用参数，参数列表json格式，例如版本，接入者公司ID，接入者name等信息
	 * @param callback 异步请求回调
	 */
	public static void updateExtraInfo(String extraUi, String extraParam, final IWxCallback callback){
		if (TextUtils.isEmpty(USER_ID)){
			WxLog.e(TAG, "updateExtraInfo fail, 请先调用init()方法");
			if (callback != null){
				callback.onError(PARAM_ERROR, "updateExtraInfo fail, 请先调用init()方法");
			}
			return;
		}
		// Either argument may be empty, but not both.
		if (TextUtils.isEmpty(extraUi) && TextUtils.isEmpty(extraParam)){
			WxLog.e(TAG, "extra_ui 和 extra_param 不能都为空");
			if (callback != null){
				callback.onError(PARAM_ERROR, "extra_ui 和 extra_param 不能都为空");
			}
			return;
		}
		HttpChannel.getInstance().updateExtraInfo(USER_ID, extraUi, extraParam, new IWxCallback(){

			@Override
			public void onSuccess(Object... result) {
				if (result != null && result.length > 0){
					try {
						JSONObject json = new JSONObject(result[0].toString());
						// Unlike init, a reply without code, or one that fails to parse, is only
						// logged here, and the caller's callback is never called.
						if (json.has("code")){
							int code = json.getInt("code");
							if (code == 0){
								WxLog.i(TAG, "updateExtraInfo Success!");
								if (callback != null){
									callback.onSuccess(result);
								}
							} else {
								String info = null;
								if (json.has("desc")){
									info = json.getString("desc");
								}								
								this.onError(code, info);
							}
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
					}
				} else {
					WxLog.w(TAG, "updateExtraInfo Fail, result = null");
				}
			}
			
			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "updateExtraInfo Fail, code = "+code+", info = "+info);
				if (callback != null){
					callback.onError(code, info);
				}
			}
			
			@Override
			public void onProgress(int item) {
			}
		});
	}
	
	/**
	 * 异步包装埋点参数后传递到下层<br>
	 * 与上次相同的title不会重复上报<br>
	 * 
	 * @param title 页面对应的title，如“用户中心页面”或“旺旺首页”
	 * @param url 所指定的需要上报的页面描述，发送完整URI
	 * @param callback 异步请求回调
	 */
	public static void addTrack(String title, String url, final IWxCallback callback){
		if (TextUtils.isEmpty(USER_ID)){
			WxLog.e(TAG, "addTrack fail, 请先调用init()方法");
			if (callback != null){
				callback.onError(PARAM_ERROR, "addTrack fail, 请先调用init()方法");
			}
			return;
		}
		if (TextUtils.isEmpty(title)){
			WxLog.e(TAG, "addTrack fail, title不能为空！");
			if (callback != null){
				callback.onError(PARAM_ERROR, "addTrack fail, title不能为空！");
			}
			return;
		}
		// A repeat of the previous title returns silently, with no callback. mTitle is updated
		// before the request, so a failed send still blocks a retry with the same title until a
		// different title is tracked.
		if (title.equals(mTitle)){
			WxLog.d(TAG, "title = mTitle, won't addTrack");
			return;
		}
		mTitle = title;
		Map<String, String> param = new HashMap<String, String>();
		param.put(UID, USER_ID);
		param.put(TITLE, mTitle);
		// url is not checked and may be null or empty.
		param.put(URL, url);
		
		HttpChannel.getInstance().addTrack(param, new IWxCallback(){

			@Override
			public void onSuccess(Object... result) {
				if (result != null && result.length > 0){
					try {
						JSONObject json = new JSONObject(result[0].toString());
						if (json.has("code")){
							int code = json.getInt("code");
							if (code == 0){
								WxLog.i(TAG, "addTrack Success!");
								if (callback != null){
									callback.onSuccess(result);
								}
							} else {
								String info = null;
								if (json.has("desc")){
									info = json.getString("desc");
								}
								this.onError(code, info);
							}
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
					}
				} else {
					WxLog.w(TAG, "addTrack Fail, result = null");
				}
			}
			
			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "addTrackFail, code = "+code+", info = "+info);
				if (callback != null){
					callback.onError(code, info);
				}
			}
			
			@Override
			public void onProgress(int item) {
			}
		});
	}
	
	/**
	 * 异步包装埋点参数后传递到下层<br>
	 * 
	 * @param duration 从最后一次发送此请求或者从应用启动到本次发送此请求的时间长度，单位为ms
	 * @param callback 异步请求回调
	 */
	public static void reportTrackTime(long duration, final IWxCallback callback){
		if (TextUtils.isEmpty(USER_ID)){
			WxLog.e(TAG, "reportTrackTime fail, 请先调用init()方法");
			if (callback != null){
				callback.onError(PARAM_ERROR, "reportTrackTime fail, 请先调用init()方法");
			}
			return;
		}
		// duration is sent as given, in milliseconds, with no range check, so zero or negative
		// values pass through.
		WxLog.i(TAG, "duration = " + duration+"ms");
		Map<String, String> param = new HashMap<String, String>();
		param.put(UID, USER_ID);
		// Reuses the title from the last accepted addTrack call, so the time is tied to the page
		// tracked most recently.
		param.put(TITLE, mTitle);
		param.put(DURATION, String.valueOf(duration));
		
		HttpChannel.getInstance().reportTrackTime(param, new IWxCallback(){

			@Override
			public void onSuccess(Object... result) {
				if (result != null && result.length > 0){
					try {
						JSONObject json = new JSONObject(result[0].toString());
						if (json.has("code")){
							int code = json.getInt("code");
							if (code == 0){
								WxLog.i(TAG, "reportTrackTime Success!");
								if (callback != null){
									callback.onSuccess(result);
								}
							} else {
								String info = null;
								if (json.has("desc")){
									info = json.getString("desc");
								}
								this.onError(code, info);
							}
						}
					} catch (JSONException e) {
						WxLog.w(TAG, e.toString());
					}
				} else {
					WxLog.w(TAG, "reportTrackTime Fail, result = null");
				}
			}
			
			@Override
			public void onError(int code, String info) {
				WxLog.i(TAG, "reportTrackTime Fail, code = "+code+", info = "+info);
				if (callback != null){
					callback.onError(code, info);
				}
			}
			
			@Override
			public void onProgress(int item) {
			}
		});
	}
	
}
