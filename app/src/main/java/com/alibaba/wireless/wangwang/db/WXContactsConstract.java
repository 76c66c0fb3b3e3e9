/*
 * Names the tables and columns of the IM contact store and builds each table's URI by appending
 * its table name to WXProviderConstract.AUTHORITY_URI. Table classes implement the column
 * interfaces, so names such as PhoneContacts.CONTACTS_ID resolve to the shared strings. The
 * private constructors keep the table classes as constant holders only.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;

public class WXContactsConstract {

    /**
     *
     *           旺信通讯录
     *
     */
    protected interface PhoneContactsColumns {
        /**
         * These strings must match the columns in MobileTableDefinition's create statement,
         * because MobileDao reads and writes by these names.
         */
        String _ID = "_id";
        String CONTACTS_ID = "contactId";
        String PHONE_CONTACTS_NUMBER = "phoneContactsNumber";
        String PHONE_CONTACTS_TYPE = "phoneContactsType";
        String PHONE_CONTACTS_NAME = "phoneContactsName";
    }

    public static final class PhoneContacts implements PhoneContactsColumns {

        private PhoneContacts(){}
        public static final String TABLE_NAME = "phoneContacts";

        /**
         * MobileDao builds its own URI from the DBProvider prefix instead of using this one.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProviderConstract.AUTHORITY_URI, PhoneContacts.TABLE_NAME);
    }

    /**
     * Columns of a contact row, shared by the contact table and the tribe member table.
     */
    public interface ContactColumns {
        String USER_ID = "userId";
        String NICK_NAME = "nickName";
        String HEAD_PATH = "headPath";
        String SELF_DESC = "selfDesc";
        String FULL_NAME = "fullName";
        String TYPE = "type";
        String GROUP_ID = "groupId";
        String LAST_UPDATE_PROFILE = "lastUpdateProfile";
    }

    /**
     * The contacts of the account.
     */
    public static final class WXContacts implements ContactColumns {

        private WXContacts(){}
        public static final String TABLE_NAME = "user";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProviderConstract.AUTHORITY_URI, WXContacts.TABLE_NAME);
    }

    /**
     * The contact groups of the account.
     */
    public static final class Groups {

        private Groups(){}
        /**
         * wwGroup and timesTamp are the exact table names with their mixed case, so SQL should be
         * built from TABLE_NAME rather than retyped.
         */
        public static final String TABLE_NAME = "wwGroup";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProviderConstract.AUTHORITY_URI, Groups.TABLE_NAME);
    }

    /**
     * When each kind of data was last fetched from the server.
     */
    public static final class TimeStamp {

        private TimeStamp(){}
        public static final String TABLE_NAME = "timesTamp";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                WXProviderConstract.AUTHORITY_URI, TimeStamp.TABLE_NAME);
    }
}
