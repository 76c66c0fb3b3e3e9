/*
 * Three distinct string error codes, 1001 to 1003, one for each failure kind named below.
 */
package com.taobao.umipublish.util;

public class UmiConst {
    /**
     * 网络加载失败
     */
    public static final String ERROR_CODE_MTOP_ERROR = "1001";
    /**
     * 解析失败
     */
    public static final String ERROR_CODE_PARSE_ERROR = "1002";
    /**
     * 业务错误
     */
    public static final String ERROR_CODE_BUSINESS_ERROR = "1003";
}
