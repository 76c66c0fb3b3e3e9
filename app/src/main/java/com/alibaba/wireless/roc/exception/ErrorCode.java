package com.alibaba.wireless.roc.exception;

/**
 * The errors that the page engine reports: a code and a message each.
 */
public enum ErrorCode {
    // 组件未注册
    COMPONENT_NOT_REGISTER("1001", "component not registered"),
    // 模板地址为空
    DX_TEMPLATE_URL_EMPTY("1002", "dx template url is empty"),
    // 模板下载失败
    TEMPLATE_DOWNLOAD_FAIL("1003", "template download fail");

    ErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    private final String errorCode;
    private final String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
