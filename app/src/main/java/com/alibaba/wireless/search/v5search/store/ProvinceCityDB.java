/*
 * Holds the schema of the ali_mobile_province_city table: its create and drop statements and, in
 * ProvinceCityCols, each column's name paired with its zero-based position.
 */
package com.alibaba.wireless.search.v5search.store;

import android.provider.BaseColumns;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProvinceCityDB {

    static {
        ReportUtil.addClassCallTime(-551797800);
    }

    public static final String TABLE_NAME = "ali_mobile_province_city"; //省市表

    /**
     * Column order here fixes the cursor indices in ProvinceCityCols: _id 0, name 1, type 2,
     * pinyin 3, search_count 4, search_time 5. Reordering columns would make index-based reads
     * pick the wrong values.
     */
    public static final String CREATE_TB_PROVINCE_CITY = "create table if not exists " +
            TABLE_NAME + " (" +
            ProvinceCityCols._ID + " integer primary key autoincrement, " +
            ProvinceCityCols.COL_NAME + " text, " +
            ProvinceCityCols.COL_TYPE + " long, " +
            ProvinceCityCols.COL_PINYIN + " text, " +
            ProvinceCityCols.COL_SEARCH_COUNT + " long, " +
            ProvinceCityCols.COL_SEARCH_TIME + " long" +
            ");";

    public static final String DROP_TB_PROVINCE_CITY = " DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * The I_ indices hold only for cursors that return all columns in table order, such as a query
     * with a null projection; _ID comes from BaseColumns.
     */
    public final class ProvinceCityCols implements BaseColumns {
        //id
        public static final int I_ID = 0;

        //省市名字
        public static final int I_NAME = 1;
        public static final String COL_NAME = "name";

        //省市类型
        public static final int I_TYPE = 2;
        public static final String COL_TYPE = "type";

        //拼音，用来排序
        public static final int I_PINYIN = 3;
        public static final String COL_PINYIN = "pinyin";

        //搜索次数
        public static final int I_SEARCH_COUNT = 4;
        public static final String COL_SEARCH_COUNT = "search_count";

        //搜索时间
        public static final int I_SEARCH_TIME = 5;
        public static final String COL_SEARCH_TIME = "search_time";
    }
}
