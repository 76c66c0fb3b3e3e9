/*
 * Supplies the province-city table's TableDefinition as one eager singleton that creates the table
 * from ProvinceCityDB's statement.
 */
package com.alibaba.wireless.search.v5search.store;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProvinceCityTableDefinition extends TableDefinition {

    static {
        ReportUtil.addClassCallTime(-1136678265);
    }

    /**
     * The private constructor plus this eager field keep a single instance.
     */
    private static final ProvinceCityTableDefinition INSTANCE = new ProvinceCityTableDefinition();

    private ProvinceCityTableDefinition() {
        super();
        mTableName = ProvinceCityDB.TABLE_NAME;
    }

    public static ProvinceCityTableDefinition getInstance() {
        return INSTANCE;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.wireless.db.TableDefinition#onCreate(android.database.sqlite
     * .SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ProvinceCityDB.CREATE_TB_PROVINCE_CITY);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.alibaba.wireless.db.TableDefinition#onUpgrade(android.database.sqlite
     * .SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning create-if-not-exists on upgrade leaves an existing table and its data
        // unchanged.
        db.execSQL(ProvinceCityDB.CREATE_TB_PROVINCE_CITY);
    }

}
