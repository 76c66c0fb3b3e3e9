/*
 * Routes the app's entry points into the chat module: opening the main, talking, settings and
 * detail screens, sending text or image messages, logging out and asking for trade info.
 * Screen-opening paths that depend on the app account register a login listener, show the login UI
 * and retry from its success callback. Paths that depend on the chat session start the chat
 * service and defer the work to a LoginStatusListener callback. Screens open through implicit
 * intent actions with FLAG_ACTIVITY_NEW_TASK. The main, talking and settings screens also get SSO
 * parameters from getSSOParams, serialized to JSON under "wx_sso_param".
 */
package com.alibaba.wireless.imservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.AliApplication;
import com.alibaba.wireless.v5.util.AliConfig;
import com.alibaba.wireless.v5.util.AppUtils;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.model.WXSSOParam;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.common.LoginService;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.service.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service.msg.MessageFactory;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.UUID;

public class WXHelper {
	/**
	 * jumpFlag values read by startWWPage and goLogin; startWWPage ignores any other value.
	 */
	public static final int TO_WX_MAIN_ACTIVITY = 1;
	public static final int TO_WX_TALKING_ACTIVITY = 2;
	public static final int TO_WX_SETTINGS_ACTIVITY = 3;

	/**
	 * Opens a chat with no offer attached; a null contactId leads to the main screen.
	 */
	public static void startWW(Context context, String contactId) {
		startWW(context, contactId, null);
	}

	/**
	 * 打开旺旺聊天界面
	 */
	public static void startWW(final Context context, final String contactId, final OfferModel offerModel) {
		// 需要登录
		if (AppUtils.hasLogin(context)) {
			// 如果如无登录旺信 就要先登录到旺旺
			if (!WXAliContext.isLogin()) {
				// Starts the chat service and runs openWW from the login success callback, so
				// nothing opens until the chat login succeeds.
				LoginService.getInstance().startWXService();

				LoginListenerHelper.getInstance().addListener(new LoginStatusListener() {
					@Override
					public void onLoginSuccess(String id, String info) {
						super.onLoginSuccess(id, info);
						openWW(context, contactId, offerModel);
					}
				});

			} else {
				openWW(context, contactId, offerModel);
			}

		} else {
			// Only null picks the main screen here. Any other id, even an empty one, goes to the
			// talking screen with "cnalichn" prepended; goLogin hands it to startWWPage unchanged
			// after login.
			if (contactId == null) {
				goLogin(context, TO_WX_MAIN_ACTIVITY, contactId, offerModel);
			} else {
				goLogin(context, TO_WX_TALKING_ACTIVITY, "cnalichn" + contactId, offerModel);
			}
		}
	}

	/**
	 * @param contactId
	 *            会话id
	 */
	private static void openWW(Context context, String contactId, OfferModel offerModel) {

		// Null and empty ids both open the main screen. Otherwise "cnalichn" is prepended, so
		// callers pass the bare id: "abc" becomes "cnalichnabc".
		if (TextUtils.isEmpty(contactId)) {
			startWWPage(context, null, TO_WX_MAIN_ACTIVITY, offerModel);
		} else {
			contactId = "cnalichn" + contactId;
			startWWPage(context, contactId, TO_WX_TALKING_ACTIVITY, offerModel);
		}

	}

	/**
	 * 打开旺旺聊天主界面、聊天界面或者设置主界面
	 *
	 * @param jumpFlag
	 *            跳转flag：{WXHelper.TO_WX_MAIN_ACTIVITY, WXHelper.TO_WX_TALKING_ACTIVITY,
	 *            WXHelper.TO_WX_SETTINGS_ACTIVITY}
	 */
	public static void startWWPage(final Context context, final String contactId, final int jumpFlag) {
		startWWPage(context, contactId, jumpFlag, null);
	}

	/**
	 * 商贸群详情
	 *
	 * @param conversationId
	 *            对象id
	 */
	public static void startWWTribeDetail(Context context, final String conversationId) {
		// Opens at once when the chat session is logged in, otherwise after the chat login
		// callback. The app login is not checked on this path.
		if (WXAliContext.isLogin()) {
			openWWTribeDetail(context, conversationId);
			return;
		} else {
			LoginService.getInstance().startWXService();
			LoginListenerHelper.getInstance().addListener(new LoginStatusListener() {
				@Override
				public void onLoginSuccess(String id, String info) {
					super.onLoginSuccess(id, info);
					openWWTribeDetail(context, conversationId);
				}
			});
		}

	}

	/**
	 * 打开商贸群详情页
	 *
	 * @param conversationId
	 *            详情id
	 */
	private static void openWWTribeDetail(Context context, final String conversationId) {
		Intent intent = new Intent();
		intent.setAction("android.alibaba.action.TribeDetailActivity");
		intent.putExtra("id", conversationId);
		// NEW_TASK lets startActivity work when context is not an Activity, such as an application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * P2P详情
	 */
	public static void startWWFriendDetai(Context context, final String conversationId) {
		// Same deferral as startWWTribeDetail: opens now if the chat session is logged in,
		// otherwise from the login success callback.
		if (WXAliContext.isLogin()) {
			openWWFriendDetail(context, conversationId);
			return;
		}else{
			LoginService.getInstance().startWXService();
			LoginListenerHelper.getInstance().addListener(new LoginStatusListener() {
				@Override
				public void onLoginSuccess(String id, String info) {
					super.onLoginSuccess(id, info);
					openWWFriendDetail(context, conversationId);
				}
			});
		}
	}

	private static void openWWFriendDetail(Context context, final String conversationId) {
		Intent intent = new Intent();
		intent.setAction("android.alibaba.action.FriendDetailActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", conversationId);
		context.startActivity(intent);

	}

	/**
	 * 打开旺旺聊天主界面、聊天界面或者设置主界面，未登录时先登录（聊天界面除外）
	 *
	 * @param jumpFlag
	 *            跳转flag：{WXHelper.TO_WX_MAIN_ACTIVITY, WXHelper.TO_WX_TALKING_ACTIVITY,
	 *            WXHelper.TO_WX_SETTINGS_ACTIVITY}
	 */
	public static void startWWPage(final Context context, final String contactId, final int jumpFlag, final OfferModel offerModel) {
		// Only the app login decides the branch; the chat session login is not checked here.
		if (AppUtils.hasLogin(context)) {
			// The token may be null, and only startWXMainActivity guards against that.
			String ssoToken = LoginStorage.getInstance().getSsoToken();
			if (TO_WX_MAIN_ACTIVITY == jumpFlag) {
				startWXMainActivity(context, ssoToken);
			} else if (TO_WX_SETTINGS_ACTIVITY == jumpFlag) {
				startWXSettingActivity(context, ssoToken);
			} else if (TO_WX_TALKING_ACTIVITY == jumpFlag) {
				startWXTalkingActivity(context, contactId, ssoToken, offerModel);
			}

		} else {
			// When logged out, only the main and settings flags go through login and come back
			// here, with contactId dropped to null. The talking flag does nothing.
			if (TO_WX_MAIN_ACTIVITY == jumpFlag) {
				goLogin(context, TO_WX_MAIN_ACTIVITY, null, offerModel);
			} else if (TO_WX_SETTINGS_ACTIVITY == jumpFlag) {
				goLogin(context, TO_WX_SETTINGS_ACTIVITY, null, offerModel);
			}

		}
	}

	private static void goLogin(final Context context, final int jumpFlag, final String contactId, final OfferModel offerModel) {
		// On success this re-enters startWWPage with the same arguments, which takes the logged-in
		// branch once hasLogin reports true.
		LoginListener loginListener = new DefaultLoginListener() {
			@Override
			public void success() {
				startWWPage(context, contactId, jumpFlag, offerModel);
			}

			@Override
			public boolean isOnlyCallback() {
				return true;
			}
		};

		AliMemberService service = ServiceManager.get(AliMemberService.class);
		// The listener is added before the login UI shows, so the callback is in place when login
		// finishes.
		service.addLoginListener(loginListener);
		service.showLoginUI(context);
	}

	private static void startWXTalkingActivity(Context context, String contactId, String ssoToken,
			OfferModel offerModel) {
		WXSSOParam wxSSOParams = getSSOParams(ssoToken);
		String result = JSON.toJSONString(wxSSOParams);
		// The conversation id goes under "conversationId", the same key as
		// AliConstant.TALKING_ARG_CONTACTID.
		Intent intent = new Intent("android.alibaba.action.TalkingActivity");
		intent.putExtra("conversationId", contactId);
		intent.putExtra("wx_sso_param", result);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This putExtra call compiles only because OfferModel is Serializable or Parcelable.
		intent.putExtra("offerModel", offerModel);
		context.startActivity(intent);
	}

	private static void startWXMainActivity(Context context, String ssoToken) {
		// With no token, a toast is shown and the main screen does not open.
		if (ssoToken == null) {
			ToastUtil.show(context, "黑匣子ssotoken为空");
		} else {
			WXSSOParam wxSSOParams = getSSOParams(ssoToken);
			String result = JSON.toJSONString(wxSSOParams);
			Intent intent = new Intent("android.alibaba.action.WXMainActivity");
			intent.putExtra("wx_sso_param", result);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private static void startWXSettingActivity(Context context, String ssoToken) {
		WXSSOParam wxSSOParams = getSSOParams(ssoToken);
		String result = JSON.toJSONString(wxSSOParams);
		Intent intent = new Intent("android.alibaba.action.WXSettingActivity");
		intent.putExtra("wx_sso_param", result);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Builds a new WXSSOParam on each call from app config, device identifiers, the channel id and
	 * server time, plus the given token.
	 */
	private static WXSSOParam getSSOParams(String ssoToken) {
		WXSSOParam wxSSOParams = new WXSSOParam();

		String appKey = AliConfig.getAppKey();
		String deviceId = AliBaseApplication.getInstance().getDeviceUUIDString();
		// Falls back to a random UUID with its hyphens removed, which is 32 hex characters. It is
		// made anew on each call, so two calls without a device UUID give different ids.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString().replaceAll("-", "");
		}
		String ttid = AppUtil.getTTID();
		// The timestamp is server time from TimeStampManager, not the device clock.
		long timestamp = TimeStampManager.getServerTime();

		wxSSOParams.setAppKey(appKey);
		wxSSOParams.setDeviceId(deviceId);
		// IMEI and IMSI are read through the application instance, not through a caller's context.
		wxSSOParams.setImei(PhoneInfo.getImei(AliApplication.getInstance()));
		wxSSOParams.setImsi(PhoneInfo.getImsi(AliApplication.getInstance()));
		wxSSOParams.setTimestamp(timestamp);
		wxSSOParams.setTtid(ttid);
		wxSSOParams.setSsoToken(ssoToken);

		return wxSSOParams;
	}

	public static void doWWLogout() {
		LoginService.getInstance().logoutWX();
	}

	/**
	 * Asks for the logged-in WangWang account's trade info (account type and shop); the reply goes
	 * to the listener.
	 */
	public static void requestInfo(NetDataListener listener) {
		// The chat user id goes through getNameWithAliPrefix before it is used in the request.
		WWRequestApi.requestTradeInfo(WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()), listener);
	}

	/**
	 * 发送消息接口，可发送文本消息、图片消息；群和P2P会话均可， 如果当前尚未登录旺旺将先进行登录，登录成功后发送该消息
	 *
	 * @param context
	 * @param targetId
	 *            会话标识，必填
	 * @param mediaType
	 *            消息类型，1为图片消息，其他为文本消息，必填
	 * @param content
	 *            消息内容，当type为文本消息时代表文本内容，当type为图片类型时代表图片路径，必填
	 * @param isTribe
	 *            是否是群聊，当为群组消息的时候为true，为会话消息的时候为false，必填
	 * @param uiResponseRunnable
	 *            回调方法，回调时机：消息从网络回来发送成功时，或发送失败；必填
	 */
	public static void sendMessage(Context context, final String targetId, final int mediaType, final String content,
			final boolean isTribe, final UIWXResponseRunnable<String> uiResponseRunnable) {
		// With a logged-in chat session the message is sent at once. Otherwise the chat service
		// starts and the send waits for the login callback, so uiResponseRunnable cannot run
		// before that login succeeds.
		if (WXAliContext.isLogin()) {
			if (isTribe == true) {
				sendTribeMessage(targetId, mediaType, content, uiResponseRunnable);
				return;
			} else {
				sendP2PMessage(targetId, mediaType, content, uiResponseRunnable);
				return;
			}

		} else {
			LoginService.getInstance().startWXService();
			LoginListenerHelper.getInstance().addListener(new LoginStatusListener() {
				@Override
				public void onLoginSuccess(String id, String info) {
					super.onLoginSuccess(id, info);
					if (isTribe == true) {
						sendTribeMessage(targetId, mediaType, content, uiResponseRunnable);
					} else {
						sendP2PMessage(targetId, mediaType, content, uiResponseRunnable);
					}
				}
			});
		}

	}

	private static void sendP2PMessage(final String targetId, final int mediaType, final String content, final UIWXResponseRunnable<String> uiResponseRunnable) {
		// 构建消息
		MessageModel message = null;
		// mediaType 1 builds an image message with content passed for both path arguments; every
		// other value builds a text message.
		if (1 == mediaType) {

			message = MessageFactory.createImageMessage(targetId, content, content);
		} else {
			message = MessageFactory.createTextMessage(targetId, content);
		}
		// The same false flag is passed for both chat kinds.
		ConversationService.getInstance().sendMessage(message, uiResponseRunnable, false);

	}

	/**
	 * Builds and sends the message exactly as sendP2PMessage does, including the false flag, so
	 * the isTribe choice in sendMessage does not change the message or the call.
	 */
	private static void sendTribeMessage(final String targetId, final int mediaType, final String content, final UIWXResponseRunnable<String> uiResponseRunnable) {
		// 构建消息
		MessageModel message = null;
		if (1 == mediaType) {
			message = MessageFactory.createImageMessage(targetId, content, content);
		} else {
			message = MessageFactory.createTextMessage(targetId, content);
		}
		ConversationService.getInstance().sendMessage(message, uiResponseRunnable, false);

	}

}
