/*
 * Holds the string keys used when reporting monitor errors: top-level error kinds, plus nested tag
 * ids and error codes.
 */
package com.taobao.android.velsaro.safe;

import com.alibaba.wireless.belrevia.Dog;

public class MonitorError {
    public static final String BX_COLLECTOR_EXCEPTION = "bx_collector_exception";

    public static final String BX_DB_INIT_ERROR = "bx_db_init_error"; //数据库异常

    public static final String BX_UT_UPLOAD_ERROR = "bx_ut_upload_error"; //上传异常

    public static final String BX_LOAD_SO_ERROR = "bx_load_so_error"; //加载SO库异常

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public interface TagId {
        String DB_CREATE = "db_create"; //DB创建

        String UT_MODEL = "ut_model";

        String NODE_SAVE = "node_save";
    }

    public interface ErrorCode {

        /**
         * Has the same string value as TagId.DB_CREATE, so the two cannot be told apart by value
         * alone.
         */
        String DB_CREATE_CRASH = "db_create"; //DB创建异常

    }


}
