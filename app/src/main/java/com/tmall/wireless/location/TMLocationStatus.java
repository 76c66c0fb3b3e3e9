/*
 * Defines numeric location status codes 0 to 13, each paired with a Chinese message, and turns a
 * code into its message through getStatus, which hands it to a private switch. The lookup is
 * static and needs no instance. An instance only carries one mutable code in mErrorCode, set
 * through the deprecated constructor. OK and LOCATION_SUCCESS share the value 0, so both resolve
 * to MSG_OK.
 */
package com.tmall.wireless.location;

import com.alibaba.wireless.belrevia.Dog;

public final class TMLocationStatus {

    @Deprecated//不推荐使用该状态，请使用LOCATION_SUCCESS
    public static final int OK = 0;
    public static final int LOCATION_SUCCESS = 0;//定位成功
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;//一些重要参数为空，如context
    public static final int ERROR_CODE_FAILURE_WIFI_INFO = 2;//定位失败，由于仅扫描到单个wifi，且没有基站信息
    public static final int ERROR_CODE_FAILURE_LOCATION_PARAMETER = 3;//获取到的请求参数为空，可能获取过程中出现异常。
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;//网络连接异常
    public static final int ERROR_CODE_FAILURE_PARSER = 5;  //返回的XML格式错误，解析失败。
    public static final int ERROR_CODE_FAILURE_LOCATION = 6; //由于结构体异常导致定位失败。
    public static final int ERROR_CODE_FAILURE_AUTH = 7;  //KEY建权失败。
    public static final int ERROR_CODE_UNKNOWN = 8;  //Android exception通用错误
    public static final int ERROR_CODE_FAILURE_INIT = 9;//定位初始化时出现异常。
    public static final int ERROR_CODE_SERVICE_FAIL = 10;//定位客户端启动失败
    public static final int ERROR_CODE_FAILURE_CELL = 11;//定位时的基站信息错误。
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;//缺少定位权限
    public static final int ERROR_CODE_TIMEOUT = 13;//定位超时

    /**
     * These strings are what mappingAMapCode returns. MSG_UNKNOWN serves both ERROR_CODE_UNKNOWN
     * and every unrecognised code.
     */
    public static final String MSG_OK = "定位成功";//定位成功
    public static final String MSG_PARAMTER_NULL = "一些重要参数为空，如context";//一些重要参数为空，如context
    public static final String MSG_NO_STATION = "定位失败，由于仅扫描到单个wifi，且没有基站信息";//定位失败，由于仅扫描到单个wifi，且没有基站信息
    public static final String MSG_REQPARAMTER_NULL = "获取到的请求参数为空，可能获取过程中出现异常。";//获取到的请求参数为空，可能获取过程中出现异常。
    public static final String MSG_CONNECTION_EXCE = "网络连接异常";//网络连接异常
    public static final String MSG_PARSE_EXCE = "返回的XML格式错误，解析失败。";  //返回的XML格式错误，解析失败。
    public static final String MSG_LOCATION_FAILURE = "由于结构体异常导致定位失败。"; //由于结构体异常导致定位失败。
    public static final String MSG_KEY_ERROR = "KEY建权失败";  //KEY建权失败。
    public static final String MSG_UNKNOWN = "Android exception通用错误";  //Android exception通用错误
    public static final String MSG_INIT_EXCE = "定位初始化时出现异常，请重新启动定位";//定位初始化时出现异常。
    public static final String MSG_START_ERROR = "定位客户端启动失败，请检查AndroidManifest.xml文件中是否在正确位置配置了";//定位客户端启动失败
    public static final String MSG_STATION_ERROR = "定位时的基站信息错误";//定位时的基站信息错误。
    public static final String MSG_NO_PERMISSION = "缺少定位权限";//缺少定位权限
    public static final String MSG_TIMEOUT = "定位超时";//定位超时

    /**
     * The initial value 13 is always replaced, because the only constructor assigns its argument.
     * The field is public and non-final, so callers can change it afterwards.
     */
    public int mErrorCode = ERROR_CODE_TIMEOUT;

    static {
        Dog.watch(133, "com.tmall.android:tmallandroid_location");
    }

    /**
     * Accepts any int without a range check. For example, 99 is stored as is, and getStatus(99)
     * later yields MSG_UNKNOWN.
     */
    @Deprecated
    public TMLocationStatus(int errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * Callers can pass an instance's mErrorCode here. For example, 12 returns MSG_NO_PERMISSION.
     * The result is never null.
     */
    public static String getStatus(int erroCode) {
        return mappingAMapCode(erroCode);
    }

    /***
     * 将错误码转换为对应的描述信息，未知错误码返回MSG_UNKNOWN
     * @param locType 错误码
     */
    private static String mappingAMapCode(int locType) {
        String msg;
        // Every code from 0 through 13 has its own case. ERROR_CODE_UNKNOWN (8) and any code
        // outside that range both resolve to MSG_UNKNOWN, so the returned string alone cannot tell
        // them apart.
        switch (locType) {
            case ERROR_CODE_FAILURE_CELL:
                msg = MSG_STATION_ERROR;
                break;
            case ERROR_CODE_FAILURE_AUTH:
                msg = MSG_KEY_ERROR;
                break;
            case ERROR_CODE_FAILURE_WIFI_INFO:
                msg = MSG_NO_STATION;
                break;
            case ERROR_CODE_TIMEOUT:
                msg = MSG_TIMEOUT;
                break;
            case ERROR_CODE_UNKNOWN:
                msg = MSG_UNKNOWN;
                break;
            case ERROR_CODE_SERVICE_FAIL:
                msg = MSG_START_ERROR;
                break;
            case ERROR_CODE_INVALID_PARAMETER:
                msg = MSG_PARAMTER_NULL;
                break;
            case ERROR_CODE_FAILURE_INIT:
                msg = MSG_INIT_EXCE;
                break;
            case ERROR_CODE_FAILURE_LOCATION_PERMISSION:
                msg = MSG_NO_PERMISSION;
                break;
            case ERROR_CODE_FAILURE_PARSER:
                msg = MSG_PARSE_EXCE;
                break;

            case ERROR_CODE_FAILURE_LOCATION_PARAMETER:
                msg = MSG_REQPARAMTER_NULL;
                break;

            case ERROR_CODE_FAILURE_LOCATION:
                msg = MSG_LOCATION_FAILURE;
                break;
            //定位成功
            case LOCATION_SUCCESS:
                msg = MSG_OK;
                break;

            case ERROR_CODE_FAILURE_CONNECTION:
                msg = MSG_CONNECTION_EXCE;
            break;
            default:
                msg = MSG_UNKNOWN;
                break;
        }
        return msg;
    }
}
