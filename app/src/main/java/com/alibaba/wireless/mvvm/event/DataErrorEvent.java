package com.alibaba.wireless.mvvm.event;

import android.text.TextUtils;

/**
 * Posted when loading a view model's data failed, with the error code (normally the name of an
 * MVVMException error: noNet, netResultIsNull, dataIllegal) and the message to show.
 */
public class DataErrorEvent {

    private final String errCode;
    private final String errMsg;

    public DataErrorEvent(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * The message; for an empty message with code dataIllegal or netResultIsNull, the plain
     * load-failure text.
     */
    public String getErrMsg() {
        if (TextUtils.isEmpty(errMsg) && ("dataIllegal".equals(errCode) || "netResultIsNull".equals(errCode))) {
            return "加载失败";
        }
        return errMsg;
    }
}
