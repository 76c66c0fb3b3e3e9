/*
 * Provides the authority, base URI and base columns that every table contract in the package
 * builds on.
 */
package com.alibaba.wireless.wangwang.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 该接口用来管理全局的provider Authority Uri
 *
 */
public interface WXProviderConstract {
    public static final String AUTHORITY =
        "com.alibaba.wireless.wangwang.db.WXProvider";
    /**
     * Prefixes AUTHORITY with the content scheme; each table's CONTENT_URI appends its own table
     * name.
     */
    public static final Uri AUTHORITY_URI =
        Uri.parse("content://" + AUTHORITY);

    public interface WXBaseColumns extends BaseColumns {
        /**
         * 判断，是否是已经存在的记录，需要replace
         */
        public static final String SQL_REPLACE = "_sqlReplace";
    }
}
