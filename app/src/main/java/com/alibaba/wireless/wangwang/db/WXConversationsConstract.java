/*
 * Declares the conversation table's name, columns, content URI and MIME types. Conversations
 * merges ConversationColumns with the base _ID, _COUNT and SQL_REPLACE columns and appends its
 * table name to the shared provider authority.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;

/**
 * 会话表的存储约定
 */
public class WXConversationsConstract implements WXProviderConstract {

	/**
	 * Protected, so outside the package these names are reached through Conversations.
	 * CONVERSATION_ID uses the same string, conversationId, as the message table's conversation id
	 * column.
	 */
	protected interface ConversationColumns {
		/**
		 * 联系人id
		 */
		public static final String CONVERSATION_USERIDS = "userIds";
		/**
		 * 会话id
		 */
		public static final String CONVERSATION_ID = "conversationId";
		/**
		 * 会话类型
		 */
		public static final String CONVERSATION_TYPE = "Type";
		/**
		 * 最后会话内容
		 */
		public static final String CONVERSATION_CONTENT = "content";
		/**
		 * 最后会话消息类型
		 */
		public static final String CONVERSATION_MESSAGETYPE = "messageType";
		/**
		 * 未读取消息数
		 */
		public static final String CONVERSATION_UNREAD = "unReadCount";
		/**
		 * 未读取消息的发送者
		 */
		public static final String CONVERSATION_UNREADSENDERS = "unReadSenders";
		/**
		 * 会话置顶标志
		 */
		public static final String CONVERSATION_TOP = "top";
		/**
		 * 会话最近修改时间
		 */
		public static final String CONVERSATION_TIMESTAMP = "timestamp";
		/**
		 * 会话名称
		 */
		public static final String CONVERSATION_NAME = "conversationName";
		/**
		 * 显示模式
		 */
		public static final String CONVERSATION_DISPLAYMODE = "displayMode";
		/**
		 * 消息时间
		 */
		public static final String CONVERSATION_MESSAGETIME = "messageTime";
		/**
		 * 成员更新时间
		 */
		public static final String CONVERSATION_MEMBERTIME = "memberTime";
		/**
		 * 扩展数据
		 */
		public static final String CONVERSATION_EXTEND_DATA = "extendData";
	}

	/**
	 * 用以存储会话数据
	 */
	public static final class Conversations implements
			ConversationColumns, WXBaseColumns {
		/**
		 * Blocks instantiation, since the class only carries constants.
		 */
		private Conversations() {
		}

		/**
		 * Resolves to the shared AUTHORITY_URI followed by /conversation.
		 */
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProviderConstract.AUTHORITY_URI, Conversations.TABLE_NAME);

		/**
		 * Android dir type for a result of many conversation rows; the item type below is for a
		 * single row.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/conversation";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/conversation";
		/** 存储会话的表名 */
		public static final String TABLE_NAME = "conversation";
	}
}
