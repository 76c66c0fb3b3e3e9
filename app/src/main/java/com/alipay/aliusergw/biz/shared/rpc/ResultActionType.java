/*
 * String constants naming the kinds of action a result can carry, such as an alert, a toast, an H5
 * page or a check code.
 */
package com.alipay.aliusergw.biz.shared.rpc;

public class ResultActionType {
    public static final String ALERT = "ALERT";
    public static final String CHECK_CODE = "CHECKCODE";
    public static final String H5 = "H5";
    public static final String OTHER = "OTHER";
    public static final String SUCCESS = "SUCCESS";
    public static final String TOAST = "TOAST";
}
