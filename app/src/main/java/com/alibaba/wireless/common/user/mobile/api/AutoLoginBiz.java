/*
 * Tries a silent login with the token and user id kept in LoginStorage, and falls back to the
 * interactive login SDK or a cancel broadcast. autoLogin builds the static referer JSON once and
 * calls the remote auto-login. processMtopResponse takes a LoginDataModel from the response's
 * public "model" field. onLoginSuccess then fills the shared SessionManager, the security SDKs,
 * cookies and Mtop, and the same values go into LoginStorage. Each outcome is announced by a local
 * broadcast that carries a showToast flag and browserRefUrl. The constructor must run before any
 * path reaches onLoginSuccess, because that constructor is what assigns the static session.
 */
package com.alibaba.wireless.common.user.mobile.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.user.mobile.autologin.AutoLoginBusiness;
import com.alibaba.wireless.common.user.mobile.autologin.ComTaobaoMtopLoginAutoLoginResponse;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.SessionManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.statistic.TBS;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.datacollection.IDataCollectionComponent;

import java.lang.reflect.Field;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class AutoLoginBiz {

	/**
	 * Used as the tag for the debug logs in onLoginSuccess and sdkLogin.
	 */
	private static final String TAG = "DemoLoginApplication";

	/**
	 * Static, so the first autoLogin builds it and every later instance reuses it. sdkLogin also
	 * copies it into the login SDK before starting the UI login.
	 */
	private static String apiRefererJson = null;

	/**
	 * Reassigned by every constructor call, and read by onLoginSuccess.
	 */
	public static SessionManager session;

	private AliUserLogin aliuserLogin;

	/**
	 * Written into the referer JSON as redirectUrl and into every broadcast. sendBroadcast
	 * replaces it with LoginStatus.browserRefUrl whenever that value is non-empty.
	 */
	public String browserRefUrl;

	public AutoLoginBiz() {
		session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
	}

	/**
	 * 自动登录
	 * 
	 * @param showUi
	 */
	@SuppressLint("NewApi")
	public void autoLogin(final boolean showUi) {
		// Runs only while the JSON is still unset, so a later change to browserRefUrl does not
		// reach apiRefererJson.
		if (TextUtils.isEmpty(apiRefererJson)) {
			generateApiReferer("");
		}

		LoginStorage storage = LoginStorage.getInstance();

		// Both values must be non-empty to try the silent path; if either is missing, control goes
		// straight to userLogin.
		if (!TextUtils.isEmpty(storage.getToken()) && !TextUtils.isEmpty(storage.getUserId())) {
			try {
				AutoLoginBusiness autoBusin = new AutoLoginBusiness();
				// Long.valueOf throws for a user id that is not numeric. That exception, any
				// failure of the remote call, and any exception raised inside processMtopResponse
				// outside its own try all land in the catch below and end in userLogin.
				MtopResponse response = autoBusin.autoLogin(getLoginToken(), Long.valueOf(getUserId()), showUi,
						apiRefererJson);
				processMtopResponse(response, ComTaobaoMtopLoginAutoLoginResponse.class, showUi);
			} catch (Exception e) {
				userLogin(showUi);

			}
		} else {
			userLogin(showUi);
		}
	}

	/**
	 * Parses arg0 as a JSON object when it is non-empty, otherwise starts an empty object, then
	 * sets redirectUrl. If parsing throws, apiRefererJson is left as it was, so the next autoLogin
	 * tries to build it again.
	 */
	private void generateApiReferer(String arg0) {

		try {
			JSONObject jsonObject = null;

			if (!TextUtils.isEmpty(arg0)) {
				jsonObject = JSONObject.parseObject(arg0);

			} else {
				jsonObject = new JSONObject();

			}

			jsonObject.put("redirectUrl", browserRefUrl);
			apiRefererJson = jsonObject.toString();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Reads LoginStorage on every call with no caching, so it reflects what processMtopResponse
	 * last stored.
	 */
	public static String getUserId() {
		return LoginStorage.getInstance().getUserId();

	}

	public static String getLoginToken() {
		return LoginStorage.getInstance().getToken();
	}

	/**
	 * 处理Mtop的返回值
	 *
	 * @param mtopResponse
	 * @param clazz
	 * @param showUi
	 */

	private void processMtopResponse(MtopResponse mtopResponse,
			Class<?> clazz, boolean showUi) {
		// A null response and an API failure are handled the same way: both fall back to
		// userLogin.
		if (mtopResponse == null || !mtopResponse.isApiSuccess()) {
			userLogin(showUi);
		} else {
			// The response is converted into clazz and its data object is unwrapped. A null data
			// object makes getClass throw below, which is caught and ends in userLogin.
			final Object model = MtopConvert.mtopResponseToOutputDO(mtopResponse, clazz).getData();

			try {
				Class<?> cl = model.getClass();
				// getField finds only public fields. A missing field, or a value that is not a
				// LoginDataModel, throws into the catch.
				Field field = cl.getField("model");

				final LoginDataModel m = (LoginDataModel) field.get(model);

				onLoginSuccess(m.sid, m.ecode, m.nick, m.userId, m.headPicLink, m.autoLoginToken, m.ssoToken, m.cookies,
						m.extendAttribute, m.expires, m.logintime);
				DeviceSecuritySDK.getInstance(DataProviderFactory.getApplicationContext()).sendLoginResult(m.nick);

				SecurityGuardManager securityGuardMgr = SecurityGuardManager.getInstance(DataProviderFactory
						.getApplicationContext());
				if (securityGuardMgr != null) {
					IDataCollectionComponent dataCollComp = securityGuardMgr.getDataCollectionComp();
					if (dataCollComp != null) {
						dataCollComp.setNick(m.nick);
					}
				}

				// Persisting autoLoginToken as the token means the next autoLogin sends the
				// refreshed token through getLoginToken.
				LoginStorage storage = LoginStorage.getInstance();
				storage.setEcode(m.ecode);
				storage.setToken(m.autoLoginToken);
				storage.setNick(m.nick);
				storage.setSid(m.sid);
				storage.setSsoToken(m.ssoToken);
				storage.setUserId(m.userId);

				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... arg0) {
						syncShareSsoToken(m.ssoToken, m.nick, m.headPicLink);
						return null;

					}
				};

				// Sent only after the session and LoginStorage have been filled, so receivers see
				// the new values.
				sendBroadcast("com.ali.user.sdk.login.SUCCESS");

			} catch (Exception e) {
				e.printStackTrace();
				userLogin(showUi);
			}
		}
	}

	/**
	 * With showUi set, a LoginTask posted to the UI thread runs sdkLogin; if it throws, LoginTask
	 * resets the login flag. Without UI, only a CANCEL broadcast is sent.
	 */
	public void userLogin(final boolean showUi) {
		if (showUi) {
			LoginThreadHelper.runOnUIThread(new LoginTask() {
				@Override
				public void excuteTask() {
					sdkLogin(DataProviderFactory.getApplicationContext());
				}
			});

		} else {
			// 强制登录，但是不登录，登出
			sendBroadcast("com.ali.user.sdk.login.CANCEL");
		}

	}

	/**
	 * Order matters: analytics and security reporting, then the session fields, the background SSO
	 * token write, cookie injection, Mtop registration and the refresh time, and the clear-session
	 * broadcast last. The head picture link is replaced when it is non-empty or the nick differs
	 * from the old nick. For example, the same user with an empty link keeps the old picture,
	 * while a new user with an empty link has it cleared.
	 */
	@SuppressLint("CommitPrefEdits")
	void onLoginSuccess(String sid, String ecode, final String nick, String userId, final String headPicLink,
			String autoLoginToken, final String ssoToken, String[] cookies, final Map<String, Object> extendAttribute,
			long expires, long loginTime) {

		TBS.updateUserAccount(nick, userId);
		DeviceSecuritySDK.getInstance(DataProviderFactory.getApplicationContext()).sendLoginResult(nick);

		SecurityGuardManager securityGuardMgr = SecurityGuardManager.getInstance(DataProviderFactory
				.getApplicationContext());
		if (securityGuardMgr != null) {
			IDataCollectionComponent dataCollComp = securityGuardMgr.getDataCollectionComp();
			if (dataCollComp != null) {
				dataCollComp.setNick(nick);
			}
		}

		if (!TextUtils.isEmpty(headPicLink) || !TextUtils.equals(session.getOldNick(), nick)) {
			session.setHeadPicLink(headPicLink);
		}

		session.setSid(sid);
		// Converts the server expiry with adjustSessionExpireTime before storing it.
		session.setSessionExpiredTime(adjustSessionExpireTime(expires, loginTime));

		session.setEcode(ecode);
		session.setUserId(userId);

		session.setNick(nick);
		session.setUserName(nick);

		// An empty token leaves the login token already held by the session unchanged.
		if (!TextUtils.isEmpty(autoLoginToken)) {
			// 自动登录时也需要存储autoLoginToken
			session.setLoginToken(autoLoginToken);
		}

		session.setSsoToken(ssoToken);

		// syncShareSsoToken runs on its own thread, so its LoginStorage write may finish after
		// this method returns.
		Thread syncThread = new Thread(new Runnable() {
			@Override
			public void run() {
				syncShareSsoToken(ssoToken, nick, headPicLink);
			}
		});
		syncThread.start();

		String[] domainList = null;
		try {
			// The entry must be a fastjson JSONArray. Any other type throws ClassCastException,
			// which is caught, and domainList then stays null when the cookies are injected.
			if (extendAttribute != null && extendAttribute.get("ssoDomainList") != null) {
				JSONArray domainTmp = (JSONArray) extendAttribute.get("ssoDomainList");
				domainList = domainTmp.toArray(new String[0]);
			}
			Log.d(TAG, "domainList: " + (domainList == null ? "" : domainList.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		session.injectCookie(cookies, domainList);

		// Hands sid, ecode and userId to the Mtop instance tied to the application context.
		Mtop.instance(DataProviderFactory.getApplicationContext()).registerSessionInfo(sid, ecode, userId);
		// mtop一次会话的两次登录记录时间
		LoginStatus.setLastRefreshCookieTime(System.currentTimeMillis());

		session.sendClearSessionBroadcast();

	}

	/**
	 * Sends the broadcast with showToast set to false.
	 */
	public void sendBroadcast(String action) {
		sendBroadcast(action, false);

	}

	/**
	 * A null action sends nothing. The browserRefUrl copied from LoginStatus stays on this
	 * instance, so later broadcasts reuse it even if LoginStatus clears it.
	 */
	public void sendBroadcast(String action, boolean istoast) {
		if (action != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("showToast", istoast);
			if (!TextUtils.isEmpty(LoginStatus.browserRefUrl)) {
				browserRefUrl = LoginStatus.browserRefUrl;
			}
			intent.putExtra("browserRefUrl", browserRefUrl);
			LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
		}
	}

	/**
	 * The application context only decides whether to proceed; setupLogn receives the context
	 * argument. One AliUserLogin is created per instance and gets the current apiRefererJson on
	 * every call. Any exception, or a null application context, results in a CANCEL broadcast.
	 */
	public void sdkLogin(Context context) {
		Context ctx = DataProviderFactory.getApplicationContext();
		if (ctx != null) {
			try {
				if (this.aliuserLogin == null) {
					this.aliuserLogin = new AliUserLogin();
				}
				this.aliuserLogin.apiRefererJson = apiRefererJson;

				this.aliuserLogin.setupLogn(context);

			} catch (Exception e) {
				e.printStackTrace();
				sendBroadcast("com.ali.user.sdk.login.CANCEL");
				Log.d(TAG, "login failed: Exception:" + e.getMessage());
			}
		} else {
			sendBroadcast("com.ali.user.sdk.login.CANCEL");
		}
	}

	/**
	 * Stores only ssoToken in LoginStorage.
	 */
	public void syncShareSsoToken(String ssoToken, String userName, String photoUrl) {
		LoginStorage.getInstance().setSsoToken(ssoToken);
	}

	/**
	 * now is in seconds, so loginTime is compared as seconds. A positive expiry is shifted by the
	 * time elapsed since login: expires 1000, loginTime 500, now 600 gives 1100. A non-positive
	 * expiry becomes now plus 86400: expires 0, now 600 gives 87000. When now is not after
	 * loginTime, expires is returned unchanged.
	 */
	public long adjustSessionExpireTime(long expires, long loginTime) {
		long h5Expires = expires;
		long now = System.currentTimeMillis() / 1000;
		if (now > loginTime) {
			if (expires > 0) {
				h5Expires += now - loginTime;
			} else {
				h5Expires = now + 86400;
			}
		}
		return h5Expires;
	}

}
