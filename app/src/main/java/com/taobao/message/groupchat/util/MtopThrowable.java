/*
 * Builds user-facing error-page content from mtop error codes and messages. createErrorInfo tests
 * categories in a fixed order and returns null when none match: a "DIS" code first, then
 * locked/throttled, network, server error by code, and server error by message. MtopThrowable
 * stores the raw code and message, and the static builders create instances or empty-list content.
 */
package com.taobao.message.groupchat.util;

import android.text.TextUtils;

import com.alibaba.wireless.R;

import java.util.HashMap;

import mtopsdk.mtop.util.ErrorConstant;

/**
 * A Throwable that carries an mtop error code alongside its message.
 */
public class MtopThrowable extends Throwable {

    //原始错误信息
    private String mErrorCode;
    private String mErrorMsg;
    /**
     * amp im server端 直接抛出来的 mtop 错误和自己定义的错误会做一次转译
     */
    private static HashMap<String, String> AmpIMErrCodeMappingMap = new HashMap<>();

    static {
        //amp im 错误码 转译
        AmpIMErrCodeMappingMap.put( "ERR_SYSTEM", "");
    }

    public MtopThrowable(String code, String message) {
        super(message);
        mErrorCode = code;
        mErrorMsg = message;
    }

    public CustomErrorInfo getErrorInfo() {
        // Passes an empty code, so only the message drives the match. The empty code also makes
        // isAmpIMError true, so any message that misses the lock and network branches ends in the
        // server-error branch, and the result is never null.
        return createErrorInfo("", mErrorMsg);
    }

    /**
     * Both arguments are dereferenced without null checks, so callers must pass non-null strings.
     * The first matching branch wins.
     */
    public static CustomErrorInfo createErrorInfo(String errorCode, String errorMsg) {

        CustomErrorInfo customErrorInfo = new CustomErrorInfo();

        //限流因素
        if ( errorCode.indexOf( "DIS") >= 0) {

            // A code containing "DIS" shows the original message as a toast only; the page fields
            // stay null and errorRes stays 0.
            customErrorInfo.errorToastMsg = errorMsg;
        }  else if ( ErrorConstant.isApiLockedResult( errorCode) || ErrorConstant.isApiLockedResult( errorMsg) ||

                errorMsg.equals( "竟然被挤爆了") || errorMsg.equals( "服务即将恢复") || errorMsg.contains( "被挤爆")) {

            // Throttling page with the limit icon, matched by a lock check on either the code or
            // the message, or by known message text.
            customErrorInfo.errorMsg = "服务即将恢复";
            customErrorInfo.errorSubMsg = "前方拥挤，亲稍等再试试~";
            customErrorInfo.errorBtnMsg = "刷新";
            customErrorInfo.errorRes = R.drawable.uik_limit_error_icon;

            customErrorInfo.errorToastMsg = "竟然被挤爆了，请稍后重试";

        } else if ( ErrorConstant.isNetworkError( errorCode) || ErrorConstant.isNoNetwork( errorCode) ||

                ErrorConstant.isNetworkError( errorMsg) || ErrorConstant.isNoNetwork( errorMsg) ||

                errorMsg.equals( "网络竟然崩溃了")) {

            customErrorInfo.errorMsg = "网络竟然崩溃了";
            customErrorInfo.errorSubMsg = "别着急，试试看刷新页面~";
            customErrorInfo.errorBtnMsg = "刷新";
            customErrorInfo.errorRes = R.drawable.uik_error_icon;

            customErrorInfo.errorToastMsg = "网络竟然崩溃了，请稍后重试";

        }
        else if (ErrorConstant.isMtopServerError( errorCode) || ErrorConstant.isIllegelSign( errorCode)

                || ErrorConstant.is41XResult( errorCode) || ErrorConstant.isExpiredRequest( errorCode)

                || isAmpIMError( errorCode)) {

            // The code-based server branch also catches an empty code or "ERR_SYSTEM" through
            // isAmpIMError.
            customErrorInfo.errorMsg = "服务竟然出错了";
            customErrorInfo.errorSubMsg = "别着急，试试看刷新页面~";
            customErrorInfo.errorBtnMsg = "刷新";
            customErrorInfo.errorRes = R.drawable.uik_sys_error_icon;

            customErrorInfo.errorToastMsg = "服务竟然出错了，请稍后重试";

        }  else if ( ErrorConstant.isMtopServerError( errorMsg) || ErrorConstant.isIllegelSign( errorMsg)

                || ErrorConstant.is41XResult( errorMsg) || ErrorConstant.isExpiredRequest( errorMsg) || errorMsg.equals( "服务竟然出错了")) {

            // Same content as the code branch, reached only when the code matched nothing but the
            // message does.
            customErrorInfo.errorMsg = "服务竟然出错了";
            customErrorInfo.errorSubMsg = "别着急，试试看刷新页面~";
            customErrorInfo.errorBtnMsg = "刷新";
            customErrorInfo.errorRes = R.drawable.uik_sys_error_icon;

            customErrorInfo.errorToastMsg = "服务竟然出错了，请稍后重试";

        } else {

            // Null tells the caller the error fits no known category.
            customErrorInfo = null;
        }

        return customErrorInfo;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public static MtopThrowable buildServerError() {
        // The "-1" code is not used by getErrorInfo, which classifies on the message alone.
        return new MtopThrowable("-1", "FAIL_SYS_");
    }


    public static MtopThrowable buildNetworkError() {
        return new MtopThrowable("-1", "ANDROID_SYS_NETWORK_ERROR");
    }

    /**
     * Content for an empty message list: no button text and no toast.
     */
    public static CustomErrorInfo buildMsgEmpty() {

        CustomErrorInfo customErrorInfo = new CustomErrorInfo();

        customErrorInfo.errorMsg = "竟然一条消息都没有";
        customErrorInfo.errorSubMsg = "";
        customErrorInfo.errorRes = R.drawable.empty_message;

        return customErrorInfo;
    }


    /**
     * Plain holder for display content; errorRes is a drawable id, and 0 means none was set.
     */
    public static class CustomErrorInfo {
        public String errorMsg;
        public String errorSubMsg;
        public String errorBtnMsg;
        public int errorRes;
        public String errorToastMsg;
    }

    /**
     * 判断是否为需要转译的 amp im 错误码
     */
    public static  boolean isAmpIMError( String errCode) {

        // Null or empty codes count as well, since TextUtils.isEmpty is true for both.
        return TextUtils.isEmpty( errCode) || AmpIMErrCodeMappingMap.containsKey( errCode) ;
    }

}
