/*
 * Integer codes for data-collector failures: 1000 for an unknown error, 1010 to 1013 for the save
 * path, and 1014 onward for the update path.
 */
package com.taobao.android.velsaro.datacollector.constant;

public interface VelsaRoStatusCode {


    // 异常code
    // 未知类型错误
    public static final int BX_DATA_COLLECTOR_ERROR_UNKNOWN = 1000;


    // 保存方法异常code
    public static final int BX_DATA_COLLECTOR_COMMIT_NEW_INSTANCE_FAILED = 1010;
    public static final int BX_DATA_COLLECTOR_COMMIT_SAVE_EXCEPTION = 1011;

    public static final int BX_DATA_COLLECTOR_ERROR_DATA_ISNULL = 1012;
    public static final int BX_DATA_COLLECTOR_ERROR_DB_ISNULL = 1013;

    // 更新方法异常code

    public static final int BX_DATA_COLLECTOR_ERROR_WHERECLAUSE_ISNULL = 1014;
    public static final int BX_DATA_COLLECTOR_ERROR_ARGS_ISNULL = 1015;
    public static final int BX_DATA_COLLECTOR_DB_OPERATOR_FAILED = 1017;
    /**
     * 1020 and 1021 mirror the commit codes 1010 and 1011 for updates.
     */
    public static final int BX_DATA_COLLECTOR_UPDATE_NEW_INSTANCE_FAILED = 1020;
    public static final int BX_DATA_COLLECTOR_UPDATE_SAVE_EXCEPTION = 1021;

}
