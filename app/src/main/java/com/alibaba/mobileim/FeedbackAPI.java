/*
 * Static facade for the feedback feature that forwards each call to an IXSupportFeedbackAPI. That
 * API is obtained once, when the class loads, from the support plugin factory. If no factory is
 * registered at that moment, the field stays null and every forwarding method throws
 * IllegalStateException with the plugin-not-found hint. setCustomContact needs no plugin; it only
 * records two static settings.
 */
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackAPI;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 意见反馈，插件体系使用{@link IXSupportFeedbackAPI}
 * 
 */
public class FeedbackAPI {
	/**
	 * These static settings are shared by the whole process and start as null or false; only
	 * sCustomContact and sHideContactView are written here, by setCustomContact.
	 */
	public static IWxCallback sActivityLoginCallback = null;
	public static String sFeedbackAccount = null;
	public static String sFeedbackAccountName = null;
	public static String sCustomContact = null;
	public static boolean sHideContactView = false;
	/**
	 * Set once in the static block below and never changed by this class; it stays null when the
	 * plugin factory is missing at class-load time.
	 */
	public static IXSupportFeedbackAPI mSupportFeedbackAPI;
	static {
		ReportUtil.addClassCallTime(28279693);
		// Runs only once, on first use of the class, so a plugin registered after that point is
		// not picked up by this field.
		IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
		if (factory != null) {
			// Chains factory, support kit and feedback API, so the field is non-null only when a
			// factory exists at load time.
			mSupportFeedbackAPI = factory.createSupportKit().createFeedbackAPI();
		}
	}

	public static String getFeedbackAppkey() {
		if (mSupportFeedbackAPI != null) {
			return mSupportFeedbackAPI.getFeedbackAppkey();
		} else {
			// Each forwarding method uses this same guard: with no plugin, the call fails
			// immediately instead of silently doing nothing.
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	/**
	 * 初始化意见反馈
	 * 
	 * @param context
	 */
	public static synchronized void initFeedback(Context context, String account, String accountName,
			IWxCallback callback) {
		// synchronized on the class, so concurrent initFeedback calls reach the plugin one at a
		// time.
		if (mSupportFeedbackAPI != null) {
			mSupportFeedbackAPI.initFeedback(context, account, accountName, callback);
		} else {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	/**
	 * Unlike the other members, this is an instance method, so it needs a FeedbackAPI object even
	 * though it only reads the static field.
	 */
	public boolean isFeedbackChat(String contactId) {
		if (mSupportFeedbackAPI != null) {
			return mSupportFeedbackAPI.isFeedbackChat(contactId);
		} else {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	/**
	 * 设置app自定义信息
	 * 
	 * @param appExtInfo
	 */
	public static void setAppExtInfo(JSONObject appExtInfo) {
		if (mSupportFeedbackAPI != null) {
			mSupportFeedbackAPI.setAppExtInfo(appExtInfo);
		} else {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	public static void getFeedbackUnreadCount(final String userId, final IWxCallback callback) {
		if (mSupportFeedbackAPI != null) {
			mSupportFeedbackAPI.getFeedbackUnreadCount(userId, callback);
		} else {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	public static void clearFeedbackUnreadCount(final String userId, final IWxCallback callback) {
		if (mSupportFeedbackAPI != null) {
			mSupportFeedbackAPI.clearFeedbackUnreadCount(userId, callback);
		} else {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	/**
	 * 获得意见反馈activity intent
	 */
	public static Intent getFeedbackActivityIntent() {
		if (mSupportFeedbackAPI != null) {
			return mSupportFeedbackAPI.getFeedbackActivityIntent();
		} else {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	public static void asyncGetFeedbackFragmentIntent(final IWxCallback callback) {
		if (mSupportFeedbackAPI != null) {
			mSupportFeedbackAPI.asyncGetFeedbackFragmentIntent(callback);
		} else {
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}

	/**
	 * Stores both values directly, with no plugin check, so this works even when every forwarding
	 * method would throw.
	 */
	public static void setCustomContact(String customContact, boolean hideContactView) {
		sCustomContact = customContact;
		sHideContactView = hideContactView;
	}

}
