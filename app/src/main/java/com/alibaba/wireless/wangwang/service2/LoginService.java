/*
 * Singleton that starts and ends the chat SDK session for the user signed in to the app.
 * initOpenIM configures the SDK, turns off its own auto-login and registers the conversation,
 * contact, tribe and group services as login listeners, so those services only hear login events
 * if it has run first. login() picks a stored chat token or falls back to the SSO token, and the
 * SDK answers asynchronously through loginCallback. On success, loginCallback saves a fresh token
 * and attaches connection and push listeners; logoutCallback clears the token and detaches them
 * again.
 */
package com.alibaba.wireless.wangwang.service2;

import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWPwdType;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.contact.ContactService;
import com.alibaba.wireless.wangwang.service2.contact.GroupService;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationService;
import com.alibaba.wireless.wangwang.service2.conversation.SysConversationService;
import com.alibaba.wireless.wangwang.service2.helper.ConnectionHelper;
import com.alibaba.wireless.wangwang.service2.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.service2.tribe.TribeService;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例
 */
public class LoginService {
	private static LoginService loginHelper = new LoginService();

	private LoginService() {
	}

	public  static LoginService getInstance() {
		return loginHelper;
	}


	/**
	 * Synchronized so that two concurrent calls cannot both start an SDK login. It does nothing
	 * when already logged in or when there is no user id, and it starts no login at all when both
	 * tokens are empty.
	 */
	public synchronized void login() {
		if (!WXAliContext.isLogin()) {
			String userId = WXAliContext.getInstance().getUserId();
			if (userId != null) {
				// 为当前阿里登陆id创建淘宝账号
				TSYKit.getInstance().createYWIMCore(userId);
				// 判断是否有WWToken 有直接登陆没有的话通过SSOToken进行登陆
				String wxToken = LoginStorage.getInstance().getWXToken();
				String ssoToken = WXAliContext.getInstance().getHavanaSSOToken();
				// A saved chat token wins over the SSO token, so after one successful login the
				// SSO token is no longer used until the chat token is cleared.
				if (!TextUtils.isEmpty(wxToken)) {
					// 直接使用之前登陆的wxToken登陆
					login(YWPwdType.token, userId, wxToken, loginCallback);
				} else if (!TextUtils.isEmpty(ssoToken)) {
					// 没有使用session登陆
					login(YWPwdType.havana_token, userId, ssoToken, loginCallback);
				}
			}
		}
	}

	/**
	 * The password type tells the SDK how to read the access string, either as a chat token or as
	 * an SSO token. The outcome arrives only through the callback, not as a return value.
	 */
	private void login(YWPwdType type, String userId, String access, IWxCallback callback) {
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userId,
				access);
		// sitetype 使用0
		loginParam.setServerType(0);
		loginParam.setPwdType(type);
		IYWLoginService mLoginService = TSYKit.getInstance().getYWLoginService();
		mLoginService.login(loginParam, callback);
	}
	
	/**
	 * 初始化OpenIMSDK 配置appkey 和在线开关
	 */
	public void initOpenIM() {
	    Map<String, String> mapInfo = new HashMap<String, String>();
        mapInfo.put(AppUtil.getAppKey(), "cnalichn");
        AccountInfoTools.prepareTargetKey(AppUtil.getAppKey());
        // Integer.valueOf throws NumberFormatException here if the app key is not purely numeric.
        AccountInfoTools.initLocalAppKeysInfo(mapInfo, Integer.valueOf(AppUtil.getAppKey()));
		YWAPI.enableSDKLogOutput(true);
		YWChannel.setAutoLoginCallBack(loginCallback);
		// The auto-login callback is still set, but with auto-login disabled the session is
		// started only by explicit calls to login().
		YWChannel.setEnableAutoLogin2(false);
		
		int appid = 32;

		YWChannel.prepare(AppUtil.getApplication(), AppUtil.getAppKey(), appid);
		LoginListenerHelper.getInstance().addListener(ConversationService.getInstance());
		LoginListenerHelper.getInstance().addListener(SysConversationService.getInstance());
		LoginListenerHelper.getInstance().addListener(ContactService.getInstance());
		LoginListenerHelper.getInstance().addListener(TribeService.getInstance());
		LoginListenerHelper.getInstance().addListener(GroupService.getInstance());
	}

	/**
	 * 切换用户，退出登陆
	 */
	public synchronized void logout() {
		// Does nothing if the SDK login service is not available. The stored token is cleared only
		// in logoutCallback.onSuccess, so a failed logout keeps it.
		IYWLoginService mLoginService = TSYKit.getInstance().getYWLoginService();
		if (mLoginService != null) {
			mLoginService.logout(logoutCallback);
		}
	}

	private IWxCallback logoutCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... result) {
			// Clearing the token makes the next login() fall back to the SSO token.
			LoginStorage.getInstance().setWXToken(null);
			//连接状态监听和推送监听是登陆之后添加的，只有登陆过了才需要进行删除
			ConnectionHelper.removeConnectionListener();
			MessageService.getInstance().removePushMessageListener();
			LoginListenerHelper.getInstance().onLogout();
		}

		@Override
		public void onProgress(int progress) {

		}

		@Override
		public void onError(int code, String info) {
			Log.e("talkbusinesswangwang", "登出失败 错误码：" + code + "  错误信息：" + info);
		}
	};

	private IWxCallback loginCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... result) {
			// 通过 IMAutoLoginInfoStoreUtil.getLoginToken 获取最新的WWToken并保存
			if (TextUtils.isEmpty(LoginStorage.getInstance().getLoginId())) {
				logout();
				return;
			}
			// Saving the token here is what lets the next login() take the token branch instead of
			// the SSO branch.
			String wxToken = IMAutoLoginInfoStoreUtil.getLoginToken();
			LoginStorage.getInstance().setWXToken(wxToken);
			
			//连接状态监听和推送监听是登陆之后添加的
			ConnectionHelper.addConnectionListener();
			MessageService.getInstance().addPushMessageListener();
			LoginListenerHelper.getInstance().onLoginSuccess("", "");
		}

		@Override
		public void onProgress(int progress) {

		}

		@Override
		public void onError(int errorCode, String errorMessage) {
			// Error -5 is only logged, and the token is kept. Any other error clears the token, so
			// a retry uses the SSO token, and then the app login screen is opened.
			if (-5 == errorCode) {
				Log.v("talkbusinesswangwang", "内部出错，可能是前缀未获取成功");
			} else {
				LoginStorage.getInstance().setWXToken(null);
				Log.e("talkbusinesswangwang", "登出失败 错误码：" + errorCode + "  错误信息：" + errorMessage);
				AliMemberHelper.getService().showLoginUI(AppUtil.getApplication());
			}
		}
	};

}
