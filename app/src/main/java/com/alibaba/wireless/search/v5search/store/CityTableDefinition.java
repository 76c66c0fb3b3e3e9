/*
 * Defines the ali_mobile_city table as a single shared TableDefinition whose create statement
 * builds three columns: city name, sort key and search count.
 */
package com.alibaba.wireless.search.v5search.store;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CityTableDefinition extends TableDefinition {

    public static final String TABLE_NAME = "ali_mobile_city";
    public static final String FIELD_ID = "id";
    public static final String FIELD_CITY_NAME = "city_name";
    public static final String FIELD_CITY_SORK_KEY = "city_sork_key";
    public static final String FIELD_CITY_SEARCH_COUNT = "city_search_count";
    public static final String create_table_sql = "create table if not exists " + TABLE_NAME + "(" + FIELD_CITY_NAME + " text,"
            + FIELD_CITY_SORK_KEY + " text,"
            + FIELD_CITY_SEARCH_COUNT + " integer"
            + ");";

    static {
        ReportUtil.addClassCallTime(-1499509545);
    }

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    public static final CityTableDefinition INSTANCE = new CityTableDefinition();

    private CityTableDefinition() {
        super();
        mTableName = TABLE_NAME;
    }

    public static CityTableDefinition getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(create_table_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades rerun the same create-if-not-exists statement. An existing table keeps its rows
        // and columns, and only a missing table is made.
        db.execSQL(create_table_sql);
    }
}
