/*
 * Defines the SQLite tables that a content provider serves for contacts, contact groups,
 * phone-book contacts, cloud message timelines and saved stores. Column-name interfaces hold the
 * names. A final holder class per table combines them with WXBaseColumns and adds a table name and
 * a content URI under WXProvider.AUTHORITY_URI. A Dao class per table builds its create statement
 * from those same constants, and each Dao has an IdDao subclass that reports the single-row MIME
 * type and isIDDao true while reusing the parent's table name, URI and SQL.
 */
package com.alibaba.mobileim.lib.model.provider;

import android.net.Uri;

import com.alibaba.mobileim.gingko.model.provider.WXProvider;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;

/**
 * Holds no state of its own; every definition is a nested static member, reached as
 * ContactsConstract.WXContacts, ContactsConstract.WXContactsDao and so on.
 */
public class ContactsConstract implements ProviderConstract{

    /**
     * Column names for the wwGroup table. Interface fields are implicitly public static final, so
     * each class that implements this interface exposes them as its own constants.
     */
    protected static interface GroupColumns {
        static String GROUP_ID = "groupId";
        static String GROUP_NAME = "groupName";
        static String GROUP_PARENT_Id = "parentId";
    }

    /**
     * Column names for the user table. CONTACTS_GROUP_ID reuses GroupColumns.GROUP_ID, so a
     * contact's group column and the wwGroup table's group column are both named groupId, and
     * changing GROUP_ID renames both.
     */
    public static interface ContactColumns {
        static String CONTACTS_USERID = "userId";
        static String CONTACTS_NICKNAME = "nickName";
        static String CONTACTS_HEADPATH = "headPath";
        static String CONTACTS_WX_FLAG = "wxflag";
        static String CONTACTS_GROUP_ID = GroupColumns.GROUP_ID;
        static String CONTACTS_SELFDESC = "selfDesc";
        public static String CONTACTS_TYPE = "type";
        public static String CONTACTS_USER_IDENTITY = "userIdentity";
        static String CONTACTS_MD5PHONE = "md5Phone";
        static String CONTACTS_IS_ALI_EMPLOYEE = "isAliEmployee";
        static String CONTACTS_TB_VIP_LEVEL = "tbVipLevel";
    }

    /**
     * App key column; WXContacts implements this interface and DATABASE_USER gives it a column in
     * the user table.
     */
    protected static interface YWContactColumns {
        public static String CONTACTS_APPKEY = "appkey";
    }

    /**
     * Profile detail columns. They have no table of their own: WXContacts implements this
     * interface and DATABASE_USER creates each of them in the user table.
     */
    protected static interface ContactDetailColumns {
        static String CONTACTS_FULLNAME = "fullName";
        static String CONTACTS_SHORTNAME = "shortName";
        static String CONTACTS_HADHEAD = "hadHead";
        static String CONTACTS_SEX = "sex";
        static String CONTACTS_REGION = "region";
        static String CONTACTS_CONTACT_NAME = "contactName";
        static String CONTACTS_LAST_UPDATE_PROFILE = "lastUpdateProfile";
        static String CONTACTS_PCWW_PROFILENAME = "pcwwProfileName";
        static String CONTACTS_EXTRA_USER_INFO = "extraUserInfo";
        static String CONTACTS_PROFILE_CARD_BG = "profileCardBg";
        static String CONTACTS_SPECIAL_IDNENTITY = "specialIdentity";
        static String CONTACTS_RECEIVE_FLAG = "receiveFlag";
        public static String CONTACTS_EXT = "ext";

    }

    /**
     * Shop columns, likewise created in the user table by DATABASE_USER.
     */
    protected static interface ContactSellerColumns
    {
        static String CONTACTS_SHOP_NAME = "shopName";
        static String CONTACTS_STORE_NAME = "storeName";
        static String CONTACTS_STORE_URL = "storeUrl";
    }
    
    /**
     * Column names for the phoneContacts table; DATABASE_PHONECONTACTS creates a column for each
     * of the eight names.
     */
    public static interface PhoneContactsColumns {
        static String CONTACTS_ID = "contactId";
        static String PHONE_CONTACTS_NUMBER = "phoneContactsNumber";
        static String PHONE_CONTACTS_NAME = "phoneContactsName";
        static String PHONE_CONTACTS_SHORTNAME = "phoneContactsShortName";
        static String PHONE_CONTACTS_FULLNAME = "phoneContactsFullName";
        static String PHONE_CONTACTS_AVATAR = "phoneContactsAvatar";
        static String PHONE_CONTACTS_MD5 = "phoneContactsMd5";
        static String PHONE_CONTACTS_TYPE = "phoneContactsType";
    }

    /**
     * Constants for the wwGroup table. The private constructor keeps it a constant holder only.
     * CONTENT_TYPE and CONTENT_ITEM_TYPE are the same strings that GroupsDao and GroupsIdDao
     * return from getType.
     */
    public static final class Groups implements GroupColumns, WXBaseColumns {
        private Groups() {
        }

        public static final String TABLE_NAME = "wwGroup";
        /**
         * Uri.withAppendedPath adds TABLE_NAME as one more path segment after the provider's
         * authority URI, giving each table its own URI. Renaming the table therefore also changes
         * the URI that callers query.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProvider.AUTHORITY_URI, TABLE_NAME);
        
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/wwGroup";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/wwGroup";

    }

    /**
     * Constants for the user table, which merges contact, detail, seller, group and app-key
     * columns into one row per userId. All of those column names can be reached through this
     * class.
     */
    public static final class WXContacts implements ContactColumns,
            ContactDetailColumns, ContactSellerColumns, GroupColumns, YWContactColumns, WXBaseColumns {
        private WXContacts() {
        }

        /**
         * The table is named user; WXContactsDao uses this constant for its SQL, for getTableName
         * and, through CONTENT_URI, for the provider URI.
         */
        public static final String TABLE_NAME = "user";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProvider.AUTHORITY_URI, TABLE_NAME);
    }
    
    /**
     * Constants for the phoneContacts table, whose URI is built from the provider authority in the
     * same way as the other tables.
     */
    public static final class PhoneContacts implements PhoneContactsColumns, WXBaseColumns {
        private PhoneContacts() {
        }

        public static final String TABLE_NAME = "phoneContacts";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(WXProvider.AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * Describes the user table to the provider. getDBSQL and createTable share one statement,
     * getContentUri and getTableName come from WXContacts, and getType returns the collection MIME
     * type.
     */
    public static class WXContactsDao implements ProviderConstract.ConstractDao {
        /**
         * Built once when the class loads. userId is text not null unique, so SQLite rejects a
         * second row for the same user unless the insert names a conflict policy. wxflag,
         * lastUpdateProfile, specialIdentity and tbVipLevel default to 0, and receiveFlag defaults
         * to 2, when an insert omits them. Only the last column lacks a trailing comma, so a
         * column added at the end must move the comma. Because of if not exists, running the
         * statement against an existing table changes nothing, and new columns never reach
         * databases that already have the table.
         */
        private static final String DATABASE_USER = new StringBuilder(256)
                .append("create table if not exists ")
                .append(WXContacts.TABLE_NAME).append(" (")
                .append(WXContacts._ID).append(" integer primary key autoincrement,")
                .append(WXContacts.CONTACTS_USERID).append(" text not null unique,")
                .append(WXContacts.CONTACTS_NICKNAME).append(" text,")
                .append(WXContacts.CONTACTS_HEADPATH).append(" text,")
                .append(WXContacts.CONTACTS_SELFDESC).append(" text,")
                .append(WXContacts.CONTACTS_FULLNAME).append(" text,")
                .append(WXContacts.CONTACTS_SHORTNAME).append(" text,")
                .append(WXContacts.CONTACTS_HADHEAD).append(" integer,")
                .append(WXContacts.CONTACTS_SEX).append(" integer,")
                .append(WXContacts.CONTACTS_CONTACT_NAME).append(" text,")
                .append(WXContacts.CONTACTS_MD5PHONE).append(" text,")
                .append(WXContacts.CONTACTS_REGION).append(" text,")
                .append(WXContacts.CONTACTS_TYPE).append(" integer,")
                .append(WXContacts.CONTACTS_USER_IDENTITY).append(" integer,")
                .append(WXContacts.CONTACTS_EXT).append(" text,")
                .append(WXContacts.CONTACTS_SHOP_NAME).append(" text,")
                .append(WXContacts.CONTACTS_STORE_NAME).append(" text,")
                .append(WXContacts.CONTACTS_STORE_URL).append(" text,")
                .append(WXContacts.CONTACTS_GROUP_ID).append(" long,")
                .append(WXContacts.CONTACTS_WX_FLAG).append(" integer default 0,")
                .append(WXContacts.CONTACTS_LAST_UPDATE_PROFILE).append(" long default 0,")
                .append(WXContacts.CONTACTS_PCWW_PROFILENAME).append(" text,")
                .append(WXContacts.CONTACTS_EXTRA_USER_INFO).append(" text,")
                .append(WXContacts.CONTACTS_PROFILE_CARD_BG).append(" text,")
                .append(WXContacts.CONTACTS_RECEIVE_FLAG).append(" integer default 2,")
                .append(WXContacts.CONTACTS_SPECIAL_IDNENTITY).append(" integer default 0,")
                .append(WXContacts.CONTACTS_IS_ALI_EMPLOYEE).append(" text,")
                .append(WXContacts.CONTACTS_APPKEY).append(" text,")
                .append(WXContacts.CONTACTS_TB_VIP_LEVEL).append(" integer default 0")
                .append(");")
                .toString();
        @Override
        public String getDBSQL() {
            return DATABASE_USER;
        }

        @Override
        public Uri getContentUri() {
            return WXContacts.CONTENT_URI;
        }

        /**
         * Running this again when the user table already exists does nothing, because the
         * statement uses if not exists.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_USER);
        }
        
        @Override
        public String getTableName() {
            return WXContacts.TABLE_NAME;
        }

        /**
         * Collection MIME type for the whole user table; WXContactsIdDao returns the item form for
         * a single row.
         */
        @Override
        public String getType() {
            return "vnd.android.cursor.dir/user";
        }

        /**
         * false marks this as the Dao for the whole table; the Id subclass returns true for the
         * same table.
         */
        @Override
        public boolean isIDDao() {
            return false;
        }
        
    }

    /**
     * Same table, SQL, URI and table name as WXContactsDao, but for a single row: it returns the
     * item MIME type and isIDDao true.
     */
    public static class WXContactsIdDao extends WXContactsDao {
        @Override
        public String getType() {
            return "vnd.android.cursor.item/user";
        }

        /**
         * Left empty, so only WXContactsDao.createTable executes DATABASE_USER. Calling
         * createTable on this Dao creates nothing, even though getDBSQL still returns the
         * statement.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
        }

        @Override
        public boolean isIDDao() {
            return true;
        }
    }

    /**
     * Describes the wwGroup table: an autoincrement row id plus groupId, groupName and parentId.
     */
    public static class GroupsDao implements ConstractDao {
        /**
         * None of the three columns has a constraint or default, so duplicate groupIds and rows
         * with null names are accepted.
         */
        private static final String DATABASE_WWGROUP = new StringBuilder(128)
                .append("create table if not exists ").append(Groups.TABLE_NAME)
                .append(" (").append(Groups._ID)
                .append(" integer primary key autoincrement,")
                .append(GroupColumns.GROUP_ID).append(" long, ")
                .append(GroupColumns.GROUP_NAME).append(" text, ")
                .append(GroupColumns.GROUP_PARENT_Id).append(" long ")
                .append(");")
                .toString(); 
        @Override
        public String getDBSQL() {
            return DATABASE_WWGROUP;
        }

        @Override
        public Uri getContentUri() {
            return Groups.CONTENT_URI;
        }

        /**
         * Executes DATABASE_WWGROUP; because of if not exists, it leaves an existing wwGroup table
         * unchanged.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_WWGROUP);
        }
        
        
        @Override
        public String getTableName() {
            return Groups.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/wwGroup";
        }

        @Override
        public boolean isIDDao() {
            return false;
        }
    }

    /**
     * Single-row form of GroupsDao, returning Groups.CONTENT_ITEM_TYPE's string and isIDDao true.
     */
    public static class GroupsIdDao extends GroupsDao {
        @Override
        public String getType() {
            return "vnd.android.cursor.item/wwGroup";
        }

        /**
         * Empty, so the wwGroup table is created only through GroupsDao.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {
        }

        @Override
        public boolean isIDDao() {
            return true;
        }
    }
    
    /**
     * Describes the phoneContacts table, keyed in practice by phone number rather than by
     * contactId.
     */
    public static class PhoneContactsDao implements ConstractDao {
        /**
         * phoneContactsNumber is not null unique, so each number can appear only once, and
         * phoneContactsName is not null, so an insert without a name fails. phoneContactsType
         * defaults to 2. contactId has no constraint, so one contact can own several rows, one per
         * number.
         */
        private static final String DATABASE_PHONECONTACTS = new StringBuilder(256)
                .append("create table if not exists ").append(PhoneContacts.TABLE_NAME)
                .append(" (").append(PhoneContacts._ID).append(" integer primary key autoincrement,")
                .append(PhoneContactsColumns.CONTACTS_ID).append(" text, ")
                .append(PhoneContactsColumns.PHONE_CONTACTS_SHORTNAME).append(" text,")
                .append(PhoneContactsColumns.PHONE_CONTACTS_FULLNAME).append(" text,")
                .append(PhoneContactsColumns.PHONE_CONTACTS_AVATAR).append(" text,")
                .append(PhoneContactsColumns.PHONE_CONTACTS_MD5).append(" text,")
                .append(PhoneContactsColumns.PHONE_CONTACTS_TYPE).append(" integer default 2,")
                .append(PhoneContactsColumns.PHONE_CONTACTS_NUMBER).append(" text not null unique,")
                .append(PhoneContactsColumns.PHONE_CONTACTS_NAME).append(" text not null ")
                .append(");")
                .toString();
        @Override
        public String getDBSQL() {
            return DATABASE_PHONECONTACTS;
        }

        @Override
        public Uri getContentUri() {
            return PhoneContacts.CONTENT_URI;
        }

        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_PHONECONTACTS);
        }
        
        @Override
        public String getTableName() {
            return PhoneContacts.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/phoneContacts";
        }

        @Override
        public boolean isIDDao() {
            return false;
        }
    }

/**
 * Single-row form of PhoneContactsDao, with the item MIME type and isIDDao true.
 */
public static class PhoneContactsIdDao extends PhoneContactsDao {
        
        @Override
        public String getType() {
            return "vnd.android.cursor.item/phoneContacts";
        }


        /**
         * Empty, so only PhoneContactsDao creates the phoneContacts table.
         */
        @Override
        public void createTable(IYWSQLiteDatabase db) {

        }

        @Override
        public boolean isIDDao() {
            return true;
        }
    }
    
    /**
     * Column names shared by the cloudMsgTimeLine and cloudMsgNewTimeLine tables.
     */
    protected interface CloudMsgTimeLineColumns {
        static final String CONVERSATION_ID = "conversationid";
        static final String MESSAGE_TIME_LINE = "messageTimeLine";
        static final String MESSAGE_NEXT_KEY = "nextKey";
    }

    /**
     * Constants for the cloudMsgTimeLine table.
     */
    public static final class CloudMsgTimeLine implements CloudMsgTimeLineColumns, WXBaseColumns {
        private CloudMsgTimeLine() {
        }

        public static final String TABLE_NAME = "cloudMsgTimeLine";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProvider.AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * Describes the cloudMsgTimeLine table: one row per conversation, holding its timeline as
     * text.
     */
    public static class CloudMsgTimeLineDao implements ProviderConstract.ConstractDao {
        /**
         * conversationid is text not null unique, so each conversation has at most one timeline
         * row. messageTimeLine has no constraint and may be null.
         */
        private static final String DATABASE_MSG_TIMELINE = new StringBuilder(128)
                .append("create table if not exists ").append(CloudMsgTimeLine.TABLE_NAME)
                .append(" (").append(CloudMsgTimeLine._ID)
                .append(" integer primary key autoincrement,").append(CloudMsgTimeLine.CONVERSATION_ID)
                .append("  text not null unique, ").append(CloudMsgTimeLine.MESSAGE_TIME_LINE)
                .append(" text")
                .append(");").toString();
        
        @Override
        public String getDBSQL() {
            return DATABASE_MSG_TIMELINE;
        }

        @Override
        public Uri getContentUri() {
            return CloudMsgTimeLine.CONTENT_URI;
        }

        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_MSG_TIMELINE);
        }
        
        @Override
        public String getTableName() {
            return CloudMsgTimeLine.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/cloudMsgTimeLine";
        }

        @Override
        public boolean isIDDao() {
            return false;
        }
        
    }

    /**
     * Unlike the contact, group and store Id Daos, this subclass keeps the inherited createTable.
     * Calling createTable on it also runs DATABASE_MSG_TIMELINE, and if not exists makes a
     * repeated run do nothing.
     */
    public static class CloudMsgTimeLineIdDao extends CloudMsgTimeLineDao {
        @Override
        public String getType() {
            return "vnd.android.cursor.item/cloudMsgTimeLine";
        }

        @Override
        public boolean isIDDao() {
            return true;
        }
    }
    
    /**
     * Same columns as CloudMsgTimeLine, held in a separate cloudMsgNewTimeLine table with its own
     * URI, so rows in one table never appear in the other.
     */
    public static final class CloudMsgNewTimeLine implements CloudMsgTimeLineColumns, WXBaseColumns {
        private CloudMsgNewTimeLine() {
        }

        public static final String TABLE_NAME = "cloudMsgNewTimeLine";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProvider.AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * Builds the same schema as CloudMsgTimeLineDao, with the same unique conversationid rule,
     * against the cloudMsgNewTimeLine table.
     */
    public static class CloudMsgNewTimeLineDao implements ProviderConstract.ConstractDao {
        private static final String DATABASE_MSG_TIMELINE = new StringBuilder(128)
                .append("create table if not exists ").append(CloudMsgNewTimeLine.TABLE_NAME)
                .append(" (").append(CloudMsgNewTimeLine._ID)
                .append(" integer primary key autoincrement,").append(CloudMsgNewTimeLine.CONVERSATION_ID)
                .append("  text not null unique, ").append(CloudMsgNewTimeLine.MESSAGE_TIME_LINE)
                .append(" text")
                .append(");").toString();
        
        @Override
        public String getDBSQL() {
            return DATABASE_MSG_TIMELINE;
        }

        @Override
        public Uri getContentUri() {
            return CloudMsgNewTimeLine.CONTENT_URI;
        }

        @Override
        public void createTable(IYWSQLiteDatabase db) {
            db.execSQL(DATABASE_MSG_TIMELINE);
        }
        
        @Override
        public String getTableName() {
            return CloudMsgNewTimeLine.TABLE_NAME;
        }

        @Override
        public String getType() {
            return "vnd.android.cursor.dir/cloudMsgNewTimeLine";
        }

        @Override
        public boolean isIDDao() {
            return false;
        }
        
    }

    /**
     * Also keeps the inherited createTable, so both Daos for this table execute the create
     * statement.
     */
    public static class CloudMsgNewTimeLineIdDao extends CloudMsgNewTimeLineDao {
        @Override
        public String getType() {
            return "vnd.android.cursor.item/cloudMsgNewTimeLine";
        }

        @Override
        public boolean isIDDao() {
            return true;
        }
    }


    
    /**
     * Column names for the contactStore table; DATABASE_STORE creates a column for each of the
     * eighteen names.
     */
    protected static interface ContactStoreColumns
	{
		static String NUM_ID = "numId";
		static String IMG = "img";
		static String NEW_GOODS_COUNT = "newGoodsCount";
		static String OWNER_ID = "ownerId";
		static String COLLECT_TIME = "collecttime";
		static String OWNER_NICK = "ownernick";
		static String TITLE = "title";
		static String NEW_GOODS = "newGoods";
		static String SHORTNAME = "shortname";
		static String FULLNAME = "fullname";
		static String PHONE = "phone";
		static String DESC = "desc";
		static String CITY = "city";
		static String NEW_Product_URL = "newProductURL";
		static String Seller_Good_Percent = "sellerGoodPercent";
		static String RELATION = "relation";
		static String RELATION_WEIGHT = "relation_weight";
		static String TYPE = "type";
	}
    /**
     * Constants for the contactStore table and its provider URI.
     */
    public static final class ContactsStore implements ContactStoreColumns, WXBaseColumns
	{
		private ContactsStore()
		{
		}

		public static final String TABLE_NAME = "contactStore";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				WXProvider.AUTHORITY_URI, TABLE_NAME);
	}
	/**
	 * Describes the contactStore table, with one row per store numId.
	 */
	public static class ContactStoreDao implements ProviderConstract.ConstractDao
	{
		/**
		 * numId is long not null unique, so a second row with the same numId is rejected unless
		 * the insert names a conflict policy. Counts, owner id and collect time are long, and
		 * relation, relation_weight and type are integer. No column has a default, so an omitted
		 * value is stored as null.
		 */
		private static final String DATABASE_STORE = new StringBuilder(128)
				.append("create table if not exists ").append(ContactsStore.TABLE_NAME)
				.append(" (").append(ContactsStore._ID)
				.append(" integer primary key autoincrement,")
				.append(ContactsStore.NUM_ID).append(" long not null unique,")
				.append(ContactsStore.IMG).append(" text,")
				.append(ContactsStore.NEW_GOODS_COUNT).append(" long,")
				.append(ContactsStore.OWNER_ID).append(" long,")
				.append(ContactsStore.COLLECT_TIME).append(" long,")
				.append(ContactsStore.OWNER_NICK).append(" text,")
				.append(ContactsStore.TITLE).append(" text,")
				.append(ContactsStore.NEW_GOODS).append(" text,")
				.append(ContactsStore.SHORTNAME).append(" text,")
				.append(ContactsStore.FULLNAME).append(" text,")
				.append(ContactsStore.PHONE).append(" text,")
				.append(ContactsStore.DESC).append(" text,")
				.append(ContactsStore.CITY).append(" text,")
				.append(ContactsStore.NEW_Product_URL).append(" text,")
				.append(ContactsStore.Seller_Good_Percent).append(" text,")
				.append(ContactsStore.RELATION).append(" integer,")
				.append(ContactsStore.RELATION_WEIGHT).append(" integer,")
				.append(ContactsStore.TYPE).append(" integer")
				.append(");")
				.toString();
		@Override
		public String getDBSQL()
		{
			return DATABASE_STORE;
		}

		@Override
		public Uri getContentUri()
		{
			return ContactsStore.CONTENT_URI;
		}

		/**
		 * Executes DATABASE_STORE; because of if not exists, an existing contactStore table is
		 * left as it is.
		 */
		@Override
		public void createTable(IYWSQLiteDatabase db)
		{
			db.execSQL(DATABASE_STORE);
		}
		
		
		@Override
		public String getTableName() {
		    return ContactsStore.TABLE_NAME;
		}

		@Override
		public String getType() {
			return "vnd.android.cursor.dir/contactStore";
		}

		@Override
		public boolean isIDDao() {
			return false;
		}
	}

	/**
	 * Single-row form of ContactStoreDao, with the item MIME type and isIDDao true.
	 */
	public static class ContactStoreIdDao extends ContactStoreDao
	{

		@Override
		public String getType() {
			return "vnd.android.cursor.item/contactStore";
		}

		/**
		 * Empty, so the contactStore table is created only through ContactStoreDao.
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
