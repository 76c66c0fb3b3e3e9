/*
 * Turns raw response bytes into a NetResult by letting MtopResponse parse them, then copying the
 * bytes, return code, message and response code. It also offers predicates that classify a
 * NetResult's error code through ErrorConstant. Each predicate returns false for a null result.
 */
package com.alibaba.wireless.net.support.parser;

import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class NetResultHelper {

    public static NetResult parse(byte[] byteData) {
        MtopResponse mtopResponse = new MtopResponse();
        mtopResponse.setBytedata(byteData);
        // Must follow setBytedata, because it parses the bytes just stored to fill the ret code
        // and message read below.
        mtopResponse.parseJsonByte();

        NetResult netResult = new NetResult();
        // Copies the bytes back from the MtopResponse instead of reusing the argument.
        netResult.setBytedata(mtopResponse.getBytedata());
        netResult.setErrCode(mtopResponse.getRetCode());
        netResult.setErrDescription(mtopResponse.getRetMsg());
        netResult.setResponseCode(mtopResponse.getResponseCode());
        return netResult;
    }


    /**
     * A null result counts as no error here, and the same holds for every check below.
     */
    public static boolean isSystemError(NetResult result) {
        if (result == null) return false;
        return ErrorConstant.isSystemError(result.getErrCode());
    }

    public static boolean isNetworkError(NetResult result) {
        if (result == null) return false;
        return ErrorConstant.isNetworkError(result.getErrCode());
    }

    public static boolean isSessionInvalid(NetResult result) {
        if (result == null) return false;
        return ErrorConstant.isSessionInvalid(result.getErrCode());
    }

    public static boolean isIllegelSign(NetResult result) {
        if (result == null) return false;
        return ErrorConstant.isIllegelSign(result.getErrCode());
    }

    /**
     * 网关返回的4xx错误码
     *
     * @param result NetResult
     * @return 是否
     */

    public static boolean is41XResult(NetResult result) {
        // Null yields false, so a missing result is never treated as a gateway 4xx code.
        if (result == null) return false;
        return ErrorConstant.is41XResult(result.getErrCode());
    }

    /**
     * 统一限流处理
     *
     * @param result NetResult
     * @return 是否
     */
    public static boolean isApiLockedResult(NetResult result) {
        // Null yields false; otherwise ErrorConstant decides from the error code alone.
        if (result == null) return false;
        return ErrorConstant.isApiLockedResult(result.getErrCode());
    }

    public static boolean isMtopSdkError(NetResult result) {
        if (result == null) {
            return false;
        }
        return ErrorConstant.isMtopSdkError(result.getErrCode());
    }

    public static boolean isExpiredRequest(NetResult result) {
        if (result == null) {
            return false;
        }
        return ErrorConstant.isExpiredRequest(result.getErrCode());
    }

}
