/*
 * Defines the phoneContacts table as a single shared instance. The same create-if-absent statement
 * runs both on create and on upgrade.
 */
package com.alibaba.wireless.wangwang.db;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;

/**
 * 手机联系人表
 *
 */
public class MobileTableDefinition extends TableDefinition {

    /**
     * The if-not-exists clause lets this statement run again safely, as both MobileDao.getInstance
     * and onUpgrade do.
     */
    public static final String CREATE_TB_MESSAGE_ALARM
            = "create table if not exists phoneContacts ("
            + "_id integer primary key autoincrement,"
            + 	"contactId text ,"
            + 	"phoneContactsNumber text not null ,"
            + 	"phoneContactsName text not null ,"
            + 	"phoneContactsType integer );";

    private static final MobileTableDefinition INSTANCE = new MobileTableDefinition();

    public static MobileTableDefinition getInstance() {
        return INSTANCE;
    }

    private MobileTableDefinition(){
        mTableName = WXContactsConstract.PhoneContacts.TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only creates a missing table, and an existing table keeps its columns and
        // rows.
        db.execSQL(CREATE_TB_MESSAGE_ALARM);
    }
}
