/*
 * Defines the conversation table that the content provider serves, in the same pattern as the
 * contact tables. ConversationColumns names the columns. Conversations combines them with
 * WXBaseColumns and adds the table name and a URI under WXProvider.AUTHORITY_URI. ConversationsDao
 * builds the create statement from those constants, and ConversationsIdDao reuses it for
 * single-row access, with the item MIME type and isIDDao true.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

/**
 * Holds only the nested conversation definitions and no state of its own.
 */
public class ConversationsConstract implements ProviderConstract{
	/**
	 * Column names for the conversation table. CONVERSATION_OP_TIME maps to a column named
	 * draft_time, so SQL must use the constant rather than a name derived from it.
	 */
	protected static interface ConversationColumns {
        static String CONVERSATION_ID = "conversationId";
        static String CONVERSATION_NAME = "convName";
        static String CONVERSATION_MESSAGETIME = "messageTime";
        static String CONVERSATION_CONTENT = "content";
        static String CONVERSATION_LATEST_AUTHOR_ID = "latestAuthorId";
        static String CONVERSATION_USERIDS = "userIds";
        static String CONVERSATION_EXTEND_DATA = "extendData";
        static String CONVERSATION_READ_TIMESTAMP = "readTimestamp";
        static String CONVERSATION_UNREAD = "unReadCount";
        static String CONVERSATION_TYPE = "type";
        static String CONVERSATION_EXTEND_INTDATA1 = "extendInt1";
        static String CONVERSATION_TOP = "top";
        static String CONVERSATION_DRAFT = "draft";
        static String CONVERSATION_SUB_TYPE = "subType";
        static String CONVERSATION_EXTRA1 = "extraData1";
        static String CONVERSATION_EXTRA2 = "extraData2";
        static String CONVERSATION_MSG_RECEIVE_FLAG = "msgReceiveFlag";
        static String CONVERSATION_OP_TIME = "draft_time";

    }

    /**
     * Constants for the conversation table; the private constructor keeps it a constant holder
     * only.
     */
    public static final class Conversations implements ConversationColumns, WXBaseColumns {
        private Conversations() {
        }

        public static final String TABLE_NAME = "conversation";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProvider.AUTHORITY_URI, TABLE_NAME);
    }

    public static class ConversationsDao implements ProviderConstract.ConstractDao {
        /**
         * conversationId is text not null unique, so there is one row per conversation.
         * unReadCount is not null with no default, so every insert must supply it. top defaults to
         * 0, and the other columns may be null. Because of if not exists, added columns never
         * reach an existing table.
         */
        private static final String DATABASE_CONVERSATION = new StringBuilder(256)
                .append("create table if not exists ").append(Conversations.TABLE_NAME).append(" (")
                .append(Conversations._ID).append(" integer primary key autoincrement,")
                .append(Conversations.CONVERSATION_ID).append(" text not null unique,")
                .append(Conversations.CONVERSATION_NAME).append(" text,")
                .append(Conversations.CONVERSATION_CONTENT).append(" text,")
                .append(Conversations.CONVERSATION_LATEST_AUTHOR_ID).append(" text,")
                .append(Conversations.CONVERSATION_USERIDS).append(" text,")
                .append(Conversations.CONVERSATION_MESSAGETIME).append(" long,")
                .append(Conversations.CONVERSATION_EXTEND_DATA).append(" text,")

                .append(Conversations.CONVERSATION_READ_TIMESTAMP).append(" long,")
                .append(Conversations.CONVERSATION_UNREAD).append(" integer not null,")
                .append(Conversations.CONVERSATION_EXTEND_INTDATA1).append(" integer,")
                .append(Conversations.CONVERSATION_TYPE).append(" integer,")
                .append(Conversations.CONVERSATION_TOP).append(" long default 0,")
                .append(Conversations.CONVERSATION_DRAFT).append(" text,")
                .append(Conversations.CONVERSATION_OP_TIME).append(" long,")
                .append(Conversations.CONVERSATION_SUB_TYPE).append(" integer,")
                .append(Conversations.CONVERSATION_EXTRA1).append(" text,")
                .append(Conversations.CONVERSATION_EXTRA2).append(" text,")
                .append(Conversations.CONVERSATION_MSG_RECEIVE_FLAG).append(" integer")
                .append(");")
                .toString(); 

        @Override
        public String getDBSQL() {
            return DATABASE_CONVERSATION;
        }

        @Override
        public Uri getContentUri() {
            return Conversations.CONTENT_URI;
        }

        /**
         * Running this on a database that already has the conversation table does nothing.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_CONVERSATION);
        }
        
        
        @Override
        public String getTableName() {
            return Conversations.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/conversation";
        }

        @Override
        public boolean isIDDao() {
            return false;
        }
    }

    /**
     * Single-row form of ConversationsDao, sharing its table, URI and SQL.
     */
    public static class ConversationsIdDao extends ConversationsDao {
        @Override
        public String getType() {
            return "vnd.android.cursor.item/conversation";
        }

        /**
         * Empty, so only ConversationsDao creates the conversation table.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {

        }

        @Override
        public boolean isIDDao() {
            return true;
        }
    }

}
