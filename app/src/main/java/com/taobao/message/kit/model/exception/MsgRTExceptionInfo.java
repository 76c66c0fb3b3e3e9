/*
 * Plain holder for one structured RT link exception record: a trace id, an error code, the
 * function and exception text, and a map of extra parameters. Values are set and read only through
 * the accessors, and nothing is validated.
 */
package com.taobao.message.kit.model.exception;

import java.util.Map;

/**
 * RT Link 结构化存储信息
 */
public class MsgRTExceptionInfo {

    /**
     * Defaults to "-1", so a record whose trace id is never set reads as -1 instead of null.
     */
    private String traceId = "-1";

    private MsgErrorCode mErrCode;

    private String mFunction;

    private String mException;

    private Map<String, String> mExtParams;

    public String getTraceId() {
        return traceId;
    }

    public MsgErrorCode getmErrCode() {
        return mErrCode;
    }

    public String getmException() {
        return mException;
    }

    public Map<String, String> getmExtParams() {
        return mExtParams;
    }

    public String getmFunction() {
        return mFunction;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setmErrCode(MsgErrorCode mErrCode) {
        this.mErrCode = mErrCode;
    }

    public void setmException(String mException) {
        this.mException = mException;
    }

    public void setmExtParams(Map<String, String> mExtParams) {
        this.mExtParams = mExtParams;
    }

    public void setmFunction(String mFunction) {
        this.mFunction = mFunction;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, while the error code and map print through
        // their own toString.
        return "MsgRTExceptionInfo{" +
                "traceId='" + traceId + '\'' +
                ", mErrCode=" + mErrCode +
                ", mFunction='" + mFunction + '\'' +
                ", mException='" + mException + '\'' +
                ", mExtParams=" + mExtParams +
                '}';
    }
}
