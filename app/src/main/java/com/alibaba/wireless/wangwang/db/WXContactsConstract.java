package com.alibaba.wireless.wangwang.db;

/**
 * Column names must match the CREATE statement in MobileTableDefinition.
 */
public class WXContactsConstract {

    /**
     *
     *           旺信通讯录
     *
     */
    protected interface PhoneContactsColumns {
        String _ID = "_id";
        String CONTACTS_ID = "contactId";
        String PHONE_CONTACTS_NUMBER = "phoneContactsNumber";
        String PHONE_CONTACTS_TYPE = "phoneContactsType";
        String PHONE_CONTACTS_NAME = "phoneContactsName";
    }

    /**
     * Exposes the column names via the interface and pins the table name used in both the URI and
     * the DDL.
     */
    public static final class PhoneContacts implements PhoneContactsColumns {

        private PhoneContacts(){}
        public static final String TABLE_NAME = "phoneContacts";
    }
}
