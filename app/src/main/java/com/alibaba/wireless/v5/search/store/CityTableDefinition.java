/*
 * Singleton table definition for a city table holding a name, a sort key and a search count.
 * Creation and upgrade run the same create-if-not-exists statement, so an upgrade only adds the
 * table when it is missing and leaves an existing table as it is.
 */
package com.alibaba.wireless.v5.search.store;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.db.TableDefinition;

public class CityTableDefinition extends TableDefinition{

    public static final CityTableDefinition INSTANCE = new CityTableDefinition();

    public static final String TABLE_NAME = "ali_mobile_city";
    public static final String create_table_sql = "create table if not exists ali_mobile_city(city_name text,city_sork_key text,city_search_count integer);";
    public static final String FIELD_ID = "id";
    public static final String FIELD_CITY_NAME = "city_name";
    public static final String FIELD_CITY_SORK_KEY = "city_sork_key";
    public static final String FIELD_CITY_SEARCH_COUNT = "city_search_count";

    public static CityTableDefinition getInstance(){
        return INSTANCE;
    }

    private CityTableDefinition(){
        // mTableName comes from TableDefinition; the single instance sets it to this table once.
        mTableName = TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(create_table_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(create_table_sql);
    }
}
