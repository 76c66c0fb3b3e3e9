/*
 * Holds the content of an error display: titles, code, message, logo, one button's type, text, URL
 * and action, and a guide tip with its URL, all as public mutable fields.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

public class ErrorInfo {
    public String errorTitle;
    public String subTitle;
    public String errorCode;
    public String errorMsg;
    public String errorLogo;

    public String buttonType;
    public String buttonText;
    public String buttonUrl;
    public buttonActionType buttonAction;

    public String guideTip;//引导文案
    public String  guideTipUrl;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }


    /**
     * Each constant passes its own name as its action, so getAction() returns the same text as
     * name().
     */
    public enum buttonActionType {
        refresh("refresh"),
        back("back"),
        update("update");

        String mAction;

        buttonActionType(String action) {
            mAction = action;
        }

        public String getAction() {
            return mAction;
        }

    }


    /**
     * Sets only the five text fields; the rest stay null.
     */
    public ErrorInfo(String errorTitle, String subTitle, String errorCode, String errorMsg, String errorLogo) {
        this.errorTitle = errorTitle;
        this.subTitle = subTitle;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorLogo = errorLogo;
    }

    public ErrorInfo() {
    }
}
