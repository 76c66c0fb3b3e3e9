/*
 * Resolves contact profiles through a contact service. The overloads build a
 * YWProfileCallbackParam from a message or from a user id and appkey, optionally setting the
 * profile type, a conversation id or a ccode. Every path ends in getContactProfileInfoEx, which
 * returns null unless the service is a YWContactManagerImpl.
 */
package com.alibaba.mobileim.utility;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam.ProfileType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMBaseProfileUtil {

	static {
		ReportUtil.addClassCallTime(-825416853);
	}

	/**
	 * Returns null when there is no core, no contact service, or a service of any other
	 * implementation.
	 */
	public static IYWContact getContactProfileInfoEx(YWIMCore imCore,
			YWProfileCallbackParam param) {

		if (imCore == null) {
			return null;
		}
		IYWContactService contactService = imCore.getContactService();
		if(contactService == null || !(contactService instanceof YWContactManagerImpl)){
			return null;
		}
		return ((YWContactManagerImpl) contactService)
				.getContactProfileInfoEx(param);

	}
	
	public static IYWContact getContactProfileInfoEx(
			IYWContactService contactService, YWProfileCallbackParam param) {

		if (contactService == null) {
			return null;
		}
		if(contactService == null || !(contactService instanceof YWContactManagerImpl)){
			return null;
		}
		return ((YWContactManagerImpl) contactService)
				.getContactProfileInfoEx(param);

	}

	public static IYWContact getCustomProfileInfo(String myId,
			UserContext mContext, YWMessage message, ProfileType flag) {
		// The message must be non-null; the appkey is derived from the author id, while the user
		// id comes from the author user id.
		YWProfileCallbackParam param = new YWProfileCallbackParam(
				message.getAuthorUserId(),
				AccountInfoTools.getAppkeyFromUserId(message.getAuthorId()));
		param.flag = flag;
		param.conversationId = myId;
		return getContactProfileInfoEx(mContext.getIMCore(), param);
	}

	public static IYWContact getCustomProfileInfo(UserContext mContext,
			YWMessage message, ProfileType flag) {
		// Passes an empty conversation id.
		return getCustomProfileInfo("", mContext, message, flag);

	}

	public static IYWContact getCustomProfileInfo(String myId,
			UserContext mContext, String userId, String appKey) {
		YWProfileCallbackParam param = new YWProfileCallbackParam(userId,
				appKey);
		param.conversationId = myId;
		return getContactProfileInfoEx(mContext.getIMCore(), param);
	}

	public static IYWContact getCustomProfileInfo(UserContext mContext,
			String userId, String appKey) {
		YWProfileCallbackParam param = new YWProfileCallbackParam(userId,
				appKey);
		// Leaves flag, conversationId and ccode at whatever defaults YWProfileCallbackParam gives
		// them.
		return getContactProfileInfoEx(mContext.getIMCore(), param);
	}

	public static IYWContact getCustomProfileInfo(UserContext mContext,
			String userId, String appKey, String ccode) {
		YWProfileCallbackParam param = new YWProfileCallbackParam(userId,
				appKey);
		// A non-empty ccode also forces the AmpTribeChat profile type; a null or empty ccode
		// leaves the param untouched.
		if (!TextUtils.isEmpty(ccode)) {
			param.ccode = ccode;
			param.flag = ProfileType.AmpTribeChat;
		}
		return getContactProfileInfoEx(mContext.getIMCore(), param);
	}

	public static IYWContact getCustomProfileInfo(UserContext mContext,
			String userId, String appKey, ProfileType flag) {
		YWProfileCallbackParam param = new YWProfileCallbackParam(userId,
				appKey);
		param.flag = flag;
		return getContactProfileInfoEx(mContext.getIMCore(), param);
	}

	/**
	 * The most complete form, setting both the profile type and the conversation id.
	 */
	public static IYWContact getCustomProfileInfo(String myId,
			UserContext mContext, String userId, String appKey,
			ProfileType flag) {

		YWProfileCallbackParam param = new YWProfileCallbackParam(userId,
				appKey);
		param.flag = flag;
		param.conversationId = myId;
		return getContactProfileInfoEx(mContext.getIMCore(), param);
	}

}
