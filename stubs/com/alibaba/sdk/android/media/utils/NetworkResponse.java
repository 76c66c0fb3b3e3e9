// Stand-in for the outside class NetworkResponse (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class NetworkResponse {
    public NetworkResponse() {
    }

    public byte[] data;

    public boolean headers;

    public int statusCode;

    public boolean useHttpDNS;

    public String getStrBody() {
        return null;
    }

    public boolean isOk() {
        return false;
    }

    public static java.lang.String parseValueFromJson(String a0, String a1) {
        return null;
    }
}
