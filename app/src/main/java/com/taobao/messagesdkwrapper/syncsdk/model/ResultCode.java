/*
 * Result of a sync operation: a top-level error code from 0 to 6, a sub-code and an optional
 * message.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import java.io.Serializable;

public class ResultCode implements Serializable {

    public static final int ErrorCode_OK = 0;
    public static final int ErrorCode_Unknown = 1;
    public static final int ErrorCode_Net = 2;
    public static final int ErrorCode_FileIO = 3;
    public static final int ErrorCode_DB = 4;
    public static final int ErrorCode_LocalLogic = 5;
    public static final int ErrorCode_ServerLogic = 6;

    public int errorCode;
    public int errSubCode;
    public String errMsg;

    /**
     * Starts as OK with sub-code 0 and a null message.
     */
    public ResultCode() {
        errorCode = ErrorCode_OK;
        errSubCode = 0;
    }

    /**
     * errMsg is left null here, so toString shows errMsg='null'.
     */
    public ResultCode(int errorCode, int errSubCode) {
        this.errorCode = errorCode;
        this.errSubCode = errSubCode;
    }

    public boolean isOK() {
        // Compares with the literal 0, the value of ErrorCode_OK. A sub-code alone never makes a
        // result fail.
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return "ResultCode{" +
                "errorCode=" + errorCode +
                ", errSubCode=" + errSubCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
