package com.alibaba.mobileim.xplugin.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.FeedbackAPI;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.ui.FeedbackActvity;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackAPI;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈实现
 * 
 */
public class XSupportFeedbackAPIImpl implements IXSupportFeedbackAPI {
	static {
		ReportUtil.addClassCallTime(-1018484878);
		ReportUtil.addClassCallTime(1423558393);
	}

	//已经初始化了，初始化网络请求失败
	private static final int FAILED_INITED_NET = 1001;
	//已经初始化了，初始化服务器请求失败
	private static final int FAILED_INITED_SERVER = 1002;
	//已经初始化成功了，再次调用抛出的初始化错误异常
	private static final int DUP_INIT = 1003;
	//未读数，未初始化或初始化失败，无法读取未读数或清楚未读数
	private static final int FAILED_GET_UNREAD_UNINIT = 1012;
	//读取未读数,清楚量未读数网络请求失败
	private static final int FAILED_GET_UNREAD_NET = 1013;
	//从服务器读取未读数，清除未读数失败
	private static final int FAILED_GET_UNREAD_SERVER = 1014;
	
	private static final String TAG = "XSupportFeedbackAPIImpl";
	//是否初始化完成
	private static boolean sFeedbackInited = false;
	private static String sAppkey;
	private static IWxCallback sLoginCallback;
	//匿名登录用户ID
	private static String mUid;
	//匿名登录密码
	private static String mPw;
	private static IXDeviceInfoHelper deviceInfoHelper =  CreatorUtil.createDeviceInfoHelper();

	public static JSONObject mExtInfo = null;
	
	/**
	 * 获取初始化Feedback时保存的appkey
	 */
	@Override
	public String getFeedbackAppkey(){
		return sAppkey;
	}
	

	/**
	 * 初始化Feedback
	 * @param context Context
	 * @param appkey appkey
	 * @param SupportFeedbackAccountName 反馈帐号名，若为空，使用默认的名称
	 * @param resultCallback 回调，异步初始化
	 */ 
	@Override
	public void initFeedback(final Context context,final String appkey,final String SupportFeedbackAccountName,final IWxCallback resultCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				initFeedbackImpl(context, appkey, SupportFeedbackAccountName, resultCallback);
			}
		}, "initFeedbackThread").start();
	}

	/**
	 * 初始化Feedback实现
	 * @param context Context
	 * @param sAppkey appkey
	 * @param sFeedbackAccountName 反馈帐号名，若为空，使用默认的名称
	 * @param resultCallback 回调，异步初始化
	 */ 
	private void initFeedbackImpl(final Context context,final String sAppkey,final String sFeedbackAccountName,final IWxCallback resultCallback) {
		if (!sFeedbackInited) {
			sFeedbackInited = true;
			XSupportFeedbackAPIImpl.sAppkey = sAppkey;
			AccountInfoTools.prepareTargetKey(XSupportFeedbackAPIImpl.sAppkey);
			AccountInfoTools.initTargetAppKeys();
			//一天内已获取过反馈帐号则使用缓存，否则从服务端获取反馈id
			long lastTime = IMPrefsTools.getLongPrefs(context, "FeedbackLastTime");
			if (System.currentTimeMillis() - lastTime > 1000 * 3600 * 24 || IMChannel.DEBUG) {
				Map<String, String> paramMap1 = new HashMap<String, String>();
				paramMap1.put("appkey", sAppkey);
				paramMap1.put("uid", "");
				if(deviceInfoHelper!=null){
					paramMap1.put("deviceId", deviceInfoHelper.getDeviceUUID(context));
				}
				IWxCallback callback1 = new IWxCallback() {

					@Override
					public void onSuccess(Object... result) {
						if (result != null && result.length > 0 && result[0] instanceof String) {
							String toId = (String) result[0];
							WxLog.d(TAG, "toId:" + toId);
							try {
								JSONObject jsonObject = new JSONObject(toId);
								if (jsonObject.optBoolean("success")) {
									JSONObject dataJsonObject = jsonObject.optJSONObject("data");
									if (dataJsonObject != null) {
										String feedbackAccout = dataJsonObject.optString("fid");
										if (!TextUtils.isEmpty(feedbackAccout)) {
											IMPrefsTools.setStringPrefs(context, "FeedbackAccount", feedbackAccout);
										}
										FeedbackAPI.sFeedbackAccount = feedbackAccout;
									}
									IMPrefsTools.setLongPrefs(context, "FeedbackLastTime", System.currentTimeMillis());
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							onError(0, "");
						}
					}

					@Override
					public void onError(int code, String info) {
						if (resultCallback != null) {
							if (code >= 100) {
								resultCallback.onError(1011, SysUtil.getApplication().getString(R.string.aliwx_init_err));
							} else {
								resultCallback.onError(1010, SysUtil.getApplication().getString(R.string.aliwx_init_err_net));
							}

						}
					}

					@Override
					public void onProgress(int progress) {
					}
				};
				HttpChannel.getInstance().asyncPostRequest(HttpChannel.getChatDomain() + "fb/to_id_fetch_new", paramMap1, callback1);
			} else {
				if (resultCallback != null) {
					resultCallback.onSuccess();
				}
				FeedbackAPI.sFeedbackAccount = IMPrefsTools.getStringPrefs(context, "FeedbackAccount", "");
			}
			//设置反馈帐户名
			if(!TextUtils.isEmpty(sFeedbackAccountName)){
				IMPrefsTools.setStringPrefs(context, "FeedbackAccountName", sFeedbackAccountName);
				FeedbackAPI.sFeedbackAccountName = sFeedbackAccountName;
			}else{
				FeedbackAPI.sFeedbackAccountName = SysUtil.getApplication().getString(R.string.aliwx_feedback);
			}
			// 获取匿名账号并上报
			String[] annoyAccount = AccountInfoTools.getAnnoyAccount();
			if (annoyAccount == null || annoyAccount.length != 2 || TextUtils.isEmpty(annoyAccount[0]) || TextUtils.isEmpty(annoyAccount[1])) {
				Map<String, String> paramMap2 = new HashMap<String, String>();
				paramMap2.put("prefix", AccountInfoTools.getPrefix(YWAPI.getAppKey()));
				if(deviceInfoHelper!=null){
					Map<String, String> deviceInfoMap = deviceInfoHelper.getLoginDeviceInfo(IMChannel.getApplication());
					Iterator<Map.Entry<String, String>> iterator = deviceInfoMap.entrySet().iterator();
					JSONObject json = new JSONObject();
					while (iterator.hasNext()) {
						Map.Entry<String, String> next = iterator.next();
						try {
							json.put(next.getKey(), next.getValue());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					paramMap2.put("deviceinfo", json.toString());
				}

				IWxCallback callback2 = new IWxCallback() {

					@Override
					public void onSuccess(Object... result) {
						if (result != null && result.length > 0 && result[0] instanceof String) {
							String annoy = (String) result[0];
							WxLog.w(TAG, "annoy response received");
							try {
								JSONObject jsonObject = new JSONObject(annoy);
								if (jsonObject.optInt("retcode") == 0) {
									String uid = jsonObject.optString("userid");
									String pw = jsonObject.optString("password");
									AccountInfoTools.saveAnnoyAccount(uid, pw);
									UTWrapper.commitCustomUTEvent("IMFeedback", 65199, false, uid, "0", null, null);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							onError(0, "");
						}
					}

					@Override
					public void onError(int code, String info) {
						WxLog.w(TAG, "code:" + code + " info" + info);
					}

					@Override
					public void onProgress(int progress) {
					}
				};
				HttpChannel.getInstance().asyncPostRequest(HttpChannel.getAnnoyDomain() + "openim/getanonymous", paramMap2, callback2);
			} else {
				UTWrapper.commitCustomUTEvent("IMFeedback", 65199, false, annoyAccount[0], "0", null, null);
			}
		} else {
			if (resultCallback != null) {
				if (XSupportFeedbackAPIImpl.sAppkey == null || XSupportFeedbackAPIImpl.sAppkey.equals(sAppkey)) {
					resultCallback.onError(DUP_INIT, SysUtil.getApplication().getString(R.string.aliwx_init_err));
				}else {
					resultCallback.onError(DUP_INIT, SysUtil.getApplication().getString(R.string.aliwx_init_err));
					Log.e(TAG, "appkey" + sAppkey + "与上一个初始化的appkey" + XSupportFeedbackAPIImpl.sAppkey + "不一致，请检查代码");
				}
			}
		}
	}
	
	
	
	/**
	 * 根据传递的帐号判断是否是反馈帐号，对初始化之前调用返回fasle
	 * @param account
	 * @return true，表示当前是反馈会话
	 */
	@Override
	public boolean isFeedbackChat(String account){
		if(!TextUtils.isEmpty(account) && account.equals(FeedbackAPI.sFeedbackAccount)){
			return true;
		}
		return false;
	}

	/**
	 * 设置自定义java对象给反馈客服
	 * 
	 * @param appInfo (json对象)
	 */
	@Override
	public void setAppExtInfo(JSONObject appInfo) {
		mExtInfo = appInfo;
		if (mExtInfo != null)
			IMPrefsTools.setStringPrefs(IMChannel.getApplication(), "FbCustomInfo", mExtInfo.toString());
	}

	/**
	 * 获取反馈未读数
	 * @param userId
	 * @param callback
	 *            成功：返回一个int值(Integer)，表示未读数
	 *            失败：error_code等code，失败原因
	 */ 
	@Override
	public void getFeedbackUnreadCount(String userId, final IWxCallback callback) {
		IWxCallback callback1 = new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				if (result != null && result.length > 0 && result[0] instanceof String) {
					Object strRet = result[0];
					try {
						JSONObject mObject = new JSONObject((String) strRet);
						int code = mObject.optInt("code");
						if (code == 0) {
							String data = mObject.optString("data");
							JSONObject dObject = new JSONObject(data);
							int msgCount = dObject.optInt("msgCount");
							if (callback != null) {
								callback.onSuccess(msgCount);
							} 
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				onError(0, "");
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				if (callback != null && errorCode > 100) {
					callback.onError(FAILED_GET_UNREAD_SERVER, "");
					Log.e(TAG, "从服务器获取未读数失败");
				}else if(callback != null){
					callback.onError(FAILED_GET_UNREAD_NET, "");
					Log.e(TAG, "从服务器获取未读数失败，请用手机浏览器检查网络");
				}
			}

			@Override
			public void onProgress(int progress) {
			}

		};
		String feedbackaccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
		if (TextUtils.isEmpty(feedbackaccount)) {
			if (callback != null) {
				callback.onError(FAILED_GET_UNREAD_UNINIT,SysUtil.getApplication().getString(R.string.aliwx_init_err));
				Log.e(TAG, "未初始化或初始化失败，请求未读数前请先调用初始化接口:initFeedback");
			}
			return;
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("appkey", YWChannel.getInstance().getAppKey());
		paramMap.put("uid", TextUtils.isEmpty(userId) ? (TextUtils.isEmpty(userId)& IMChannel.getApplication() != null ? 
				AccountUtils.getShortUserID(IMChannel.getApplication().getSharedPreferences("ywAccount", 
						Context.MODE_PRIVATE).getString("annoy_uid", "")) : userId) : userId);
		paramMap.put("targetId", feedbackaccount);
		HttpChannel.getInstance().asyncPostRequest(HttpChannel.getChatDomain() + "fb/unread_num_fetch_new", paramMap,
				callback1);
	}

	/**
	 * 清除反馈未读数
	 * @param userId
	 * @param callback
	 *            成功：无返回值
	 *            失败：error_code等code，失败原因
	 */ 
	@Override
	public void clearFeedbackUnreadCount(String userId, final IWxCallback callback) {
		IWxCallback callback1 = new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				if (result != null && result.length > 0 && result[0] instanceof String) {
					Object strRet = result[0];
					try {
						JSONObject mObject = new JSONObject((String) strRet);
						WxLog.d(TAG, "clearFeedbackUnreadCount:" + mObject);
						int code = mObject.optInt("code");
						if (code == 0) {
							if (callback != null) {
								callback.onSuccess();
							}
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				onError(0, "");
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				if (callback != null && errorCode > 100) {
					callback.onError(FAILED_GET_UNREAD_SERVER, "");
					Log.e(TAG, "从服务器清除未读数失败");
				}else if(callback != null){
					callback.onError(FAILED_GET_UNREAD_NET, "");
					Log.e(TAG, "从服务器清除未读数失败，请用手机浏览器检查网络");
				}
			}

			@Override
			public void onProgress(int progress) {
			}

		};
		String feedbackaccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
		if (TextUtils.isEmpty(feedbackaccount)) {
			if (callback != null) {
				callback.onError(FAILED_GET_UNREAD_UNINIT,SysUtil.getApplication().getString(R.string.aliwx_init_err));
				Log.e(TAG, "未初始化或初始化失败，请求清除未读数前请先调用初始化接口:initFeedback");
			}
			return;
		}
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("appkey", YWChannel.getInstance().getAppKey());
		paramMap.put("uid", TextUtils.isEmpty(userId) ? (TextUtils.isEmpty(userId)& IMChannel.getApplication() != null ? 
				AccountUtils.getShortUserID(IMChannel.getApplication().getSharedPreferences("ywAccount", 
						Context.MODE_PRIVATE).getString("annoy_uid", "")) : userId) : userId);
		paramMap.put("targetIds", feedbackaccount);
		HttpChannel.getInstance().asyncPostRequest(HttpChannel.getChatDomain() + "fb/clear_read_num_new", paramMap,
				callback1);
	}
	
	/**
	 * 获取开启反馈页面Intent
	 */
	@Override
	public Intent getFeedbackActivityIntent() {
		String feedbackaccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
		if (TextUtils.isEmpty(feedbackaccount)) {
			WxLog.e(TAG, "还没获取到反馈账号，请确保调用过了YWAPI.initFeedback");
			return null;
		}
		Intent mIntent = new Intent(YWChannel.getApplication(), FeedbackActvity.class);
		mIntent.putExtra("conversationId", feedbackaccount.toLowerCase());
		mIntent.putExtra("extraAppKey", "");
		mIntent.putExtra("conversationType", YWConversationType.P2P.getValue());
		mIntent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
		mIntent.putExtra("user_context", new UserContext(AccountInfoTools.getShortUserID(feedbackaccount),AccountInfoTools.getAppkeyFromUserId(feedbackaccount)));
		return mIntent;
	}

	/**
	 * 异步获取反馈页面
	 * 已登录时直接返回ChattingFragment，否则先进行匿名登录
	 * @param sActivityLoginCallback 回调函数，onSuccess返回ChattingFragment
	 */
	@Override
	public void asyncGetFeedbackFragmentIntent(final IWxCallback sActivityLoginCallback) {
		String feedbackaccount = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");
		if (TextUtils.isEmpty(feedbackaccount)) {
			WxLog.e(TAG, "还没获取到反馈账号，请确保调用过了YWAPI.initFeedback");
			return;
		}
		List<String> list = YWAPI.getLoginAccountList();
		if (list == null || list.size() <= 0) {
			FeedbackAPI.sActivityLoginCallback = sActivityLoginCallback;
			annoyLogin(sActivityLoginCallback);
		} else {
			Bundle mIntent = new Bundle();
			mIntent.putString("conversationId", feedbackaccount.toLowerCase());
			mIntent.putString("extraAppKey", "");
			mIntent.putInt("conversationType", YWConversationType.P2P.getValue());
			mIntent.putInt(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
			ChattingFragment chattingFragment = new ChattingFragment();
			chattingFragment.setArguments(mIntent);
			sActivityLoginCallback.onSuccess(chattingFragment);
		}

	}

	/**
	 * 获取匿名登录用户的uid和password
	 */
	private void annoyLogin(final IWxCallback loginCallback) {
		String[] account = AccountInfoTools.getAnnoyAccount();
		if (account == null || account.length != 2 || TextUtils.isEmpty(account[0]) || TextUtils.isEmpty(account[1])) {
			// 从服务端请求匿名账号，保存后登录
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("prefix", AccountInfoTools.getPrefix(YWAPI.getAppKey()));
			if(deviceInfoHelper!=null){
				Map<String, String> deviceInfoMap = deviceInfoHelper.getLoginDeviceInfo(IMChannel.getApplication());
				Iterator<Map.Entry<String, String>> iterator = deviceInfoMap.entrySet().iterator();
				JSONObject json = new JSONObject();
				while (iterator.hasNext()) {
					Map.Entry<String, String> next = iterator.next();
					try {
						json.put(next.getKey(), next.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				paramMap.put("deviceinfo", json.toString());
			}
			IWxCallback callback1 = new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					if (result != null && result.length > 0 && result[0] instanceof String) {
						Object strRet = result[0];
						try {
							JSONObject mObject = new JSONObject((String) strRet);
							if (mObject.optInt("retcode") == 0) {
								String uid = mObject.optString("userid");
								String pwd = mObject.optString("password");
								AccountInfoTools.saveAnnoyAccount(uid, pwd);
								doAnnoyLogin(uid, pwd, loginCallback);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						onError(0, "");
					}
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					if (loginCallback != null && errorCode < 100) {
						loginCallback.onError(1008, errorMsg);
					} else if (loginCallback != null) {
						loginCallback.onError(1009, errorMsg);
					}
				}

				@Override
				public void onProgress(int progress) {
				}
			};
			HttpChannel.getInstance().asyncPostRequest(HttpChannel.getAnnoyDomain() + "openim/getanonymous", paramMap, callback1);
		} else {
			doAnnoyLogin(account[0], account[1], loginCallback);
		}
	}

	/**
	 * 保存匿名登录的uid、password和登录回调
	 * 
	 * @param uid
	 * @param password
	 * @param loginCallback
	 */
	private void doAnnoyLogin(String uid, String password, final IWxCallback loginCallback) {
		mUid = uid;
		mPw = password;
		sLoginCallback = loginCallback;
	}
	

	
	
	
	private IWxCallback mloginCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... arg0) {
			WxLog.d(TAG, "FeedbackActvity login success");
			Intent intent = new Intent(YWChannel.getApplication(), ChattingFragment.class);
			intent.putExtra("extraUserId", mUid);
			intent.putExtra("extraAppKey","");
			intent.putExtra("conversationType", YWConversationType.P2P.getValue());
			intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
			if (sLoginCallback != null)
				sLoginCallback.onSuccess(intent);
			sLoginCallback = null;
		}

		@Override
		public void onProgress(int arg0) {
		}

		@Override
		public void onError(int code,String info) {
			if (code == -2) {
				if (FeedbackAPI.sActivityLoginCallback != null) {
					FeedbackAPI.sActivityLoginCallback.onError(1006, SysUtil.getApplication().getString(R.string.aliwx_init_err_timeout));
					FeedbackAPI.sActivityLoginCallback = null;
				}
			} else if (code > 0) {
				if (FeedbackAPI.sActivityLoginCallback != null) {
					FeedbackAPI.sActivityLoginCallback.onError(code,info);
					FeedbackAPI.sActivityLoginCallback = null;
				}
			} else {
				if (FeedbackAPI.sActivityLoginCallback != null) {
					FeedbackAPI.sActivityLoginCallback.onError(1005, SysUtil.getApplication().getString(R.string.aliwx_init_err_net));
					FeedbackAPI.sActivityLoginCallback = null;
				}
			}

			sLoginCallback = null;
		}
	};

	
	
	
}
