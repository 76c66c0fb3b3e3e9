/*
 * Holds the SQL text, table name, column names and column positions of the local logistics-company
 * table, used both to create it and to read and write its rows.
 */
package com.alibaba.wireless.v5.deliver.db;

import android.provider.BaseColumns;

public class LogisticsDB {

    public static final String DROP_TB_LOGISTICS = " DROP TABLE IF EXISTS ali_mobile_logistics";
    public static final String CREATE_TB_LOGISTICS = "create table if not exists ali_mobile_logistics (_id integer primary key autoincrement, logistics_id text not null, logistics_name text, logistics_pinyin text, logistics_sort_key text, logistics_search_count long);";

    public static final String TABLE_NAME = "ali_mobile_logistics";
    
    public final class LogisticsCols implements BaseColumns {
        /**
         * These positions follow the column order of CREATE_TB_LOGISTICS with _id first, so
         * reading by index only works when a query returns every column in that order.
         */
        public final static int I_ID = 0;
        public final static int I_LOGISTICS_ID = 1;
        public final static int I_LOGISTICS_NAME = 2;
        public final static int I_LOGISTICS_PINYIN = 3;
        public final static int I_LOGISTICS_SORTKEY = 4;
        public final static int I_LOGISTICS_SEARCH_COUNT = 5;
        
        public final static String COL_LOGISTICS_ID = "logistics_id";
        public final static String COL_LOGISTICS_NAME = "logistics_name";
        public final static String COL_LOGISTICS_PINYIN = "logistics_pinyin";
        public final static String COL_LOGISTICS_SORTKEY = "logistics_sort_key";
        public final static String COL_LOGISTICS_SEARCH_COUNT = "logistics_search_count";
    }
}
