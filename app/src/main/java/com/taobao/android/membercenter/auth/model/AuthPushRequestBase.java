/*
 * Holds a success flag and an htoken string as public fields.
 */
package com.taobao.android.membercenter.auth.model;

public class AuthPushRequestBase {
    public boolean success;
    public String htoken;
}
