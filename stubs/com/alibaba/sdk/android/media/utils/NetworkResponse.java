// Stand-in for the outside class NetworkResponse (com.alibaba.sdk.android.media.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class NetworkResponse {
    public NetworkResponse() {
    }

    public Object data;

    public boolean headers;

    public Object statusCode;

    public Object useHttpDNS;

    public <T> T getStrBody() {
        return null;
    }

    public boolean isOk() {
        return false;
    }

    public static <T> T parseValueFromJson(Object a0, Object a1) {
        return null;
    }
}
