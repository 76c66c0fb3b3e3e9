package com.alipay.android.monitor.log;

public class ErrorLogItem {
    /**错误异常的全信息*/
    private String errorStr;

    /**当前页面的异常类型，例如"homePage"*/
    private String exceptionType;

    /**当前发生异常页面的viewId,格式"pageName-front"*/
    private String viewID;

    /**
     * 获取错误异常的全信息
     * @return 错误异常的全信息
     */
    public String getErrorStr() {
        return errorStr;
    }

    /**
     * 设置错误异常的全信息
     * @param errorStr
     */
    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    /**
     * 获取当前页面的异常类型
     */
    public String getExceptionType() {
        return exceptionType;
    }

    /**
     * 设置当前页面的异常类型
     * @param exceptionType
     */
    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    /**
     * 获取当前发生页面的viewId
     * @return viewId
     */
    public String getViewID() {
        return viewID;
    }

    /**
     * 设置当前发生页面的viewId
     * @param viewID viewID
     */
    public void setViewID(String viewID) {
        this.viewID = viewID;
    }
}
