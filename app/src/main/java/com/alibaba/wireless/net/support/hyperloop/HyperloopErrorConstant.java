/*
 * Defines the status codes and the JSON error codes and messages the hyperloop code uses to judge
 * responses.
 */
package com.alibaba.wireless.net.support.hyperloop;

public class HyperloopErrorConstant {
    
    public static final String ERRCODE_JSONDATA_BLANK = "ANDROID_SYS_JSONDATA_BLANK";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    
    /**
     * HyperloopHandler.checkDegradeForResponse treats this API status as the switch to global
     * degrade.
     */
    public static final int INT_ERRCODE_GLOBAL_DEGRADE = 9999 ;
    
    public static final int INT_ERRCODE_SUCCESS = 200 ;
    
    /**
     * Message paired with ERRCODE_JSONDATA_BLANK; the next one pairs with
     * ERRCODE_JSONDATA_PARSE_ERROR.
     */
    public static final String ERRMSG_JSONDATA_BLANK = "返回DATA为空" ;
    
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "解析JSONDATA错误" ;
    
    /**
     * Unboxes statusCode, so a null argument throws NullPointerException instead of returning
     * false.
     */
    public static boolean isSuccess(Integer statusCode){
    	return INT_ERRCODE_SUCCESS == statusCode.intValue();
    }
}
