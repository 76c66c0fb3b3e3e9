/*
 * Holds conversation-id prefixes and names, and classifies a conversation id by them: custom
 * conversations by prefix, system-folder ones by exact match, and the tribe id by removing the
 * tribe text.
 */
package com.alibaba.mobileim.lib.model.conversation;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConversationConstPrefix {
	/**
	 *  系统文件夹 tribeId需拼接SYSTEM_TRIBE前缀
	 */
	public static final String SYSTEM_TRIBE = "sysTribe";

	/**
	 * 系统文件夹 好友关系验证信息
	 */
	public static final String SYSTEM_FRIEND_REQ = "sysfrdreq";
	/**
	 *  系统文件夹 tribeId 部分前缀
	 */
	public static final String TRIBE_CHATTING_ID = "tribe";


    public static final String CUSTOM_CONVERSATION = "custom";

    public static final String CUSTOM_VIEW_CONVERSATION = "custom_view_conversation";

	static {
		ReportUtil.addClassCallTime(1197805630);
	}

	public static boolean isCustomConversation(String conversationId) {
		if(TextUtils.isEmpty(conversationId)) {
			return false;
		}
		// Any id beginning with custom matches; for example, customShop1 returns true.
		if(conversationId.startsWith(CUSTOM_CONVERSATION) || conversationId.startsWith(CUSTOM_VIEW_CONVERSATION)) {
			return true;
		}
		return false;

	}

	public static boolean isSysMsgConversation(String conversationId) {
		if(TextUtils.isEmpty(conversationId)) {
			return false;
		}
		// Only exact ids match, so sysTribe123 returns false.
		if(TextUtils.equals(conversationId, SYSTEM_FRIEND_REQ) || TextUtils.equals(conversationId, SYSTEM_TRIBE)) {
			return true;
		}
		return false;
	}

	public static String getTribeID(String conversationId) {
		if(TextUtils.isEmpty(conversationId)) {
			return "";
		}
		// Every occurrence of tribe is removed; for example, tribe42 becomes 42. Null or empty
		// input gives an empty string.
		return conversationId.replace(TRIBE_CHATTING_ID, "");
	}
}
