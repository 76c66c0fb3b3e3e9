/*
 * Event name and parameter key names used for user tracking. The type key receives "1" or "2" from
 * the barcode URL builders to mark non-medicine or medicine codes.
 */
package com.taobao.ma.common.constants;

/**所有ut参数的key对应的list
 */
public class MaConstants {

	public static final String UT_EVENT_NAME = "ma_decode";
	public static final String UT_PARAM_KEY_APPKEY = "appkey";
	public static final String UT_PARAM_KEY_CONTENT = "content";
	public static final String UT_PARAM_KEY_TYPE = "type";
	public static final String UT_PARAM_KEY_UTDID = "utdid";
	public static final String UT_PARAM_KEY_ONE_SDK_VERSION = "onesdkversion";
	public static final String UT_PARAM_KEY_SDK_VERSION = "sdkversion";
}
