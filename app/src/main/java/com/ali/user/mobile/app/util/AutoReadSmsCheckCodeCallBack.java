/*
 * A one-method callback that receives a message string.
 */
package com.ali.user.mobile.app.util;

public interface AutoReadSmsCheckCodeCallBack {
    void OnAutoReadSms(String msg);
}
