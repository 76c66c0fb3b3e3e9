package com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid;

import android.content.Context;

/** Calls of the open-id SDK's OpenDeviceId, handed on to the method of the same name. */
public class OpenDeviceId {

    public static String getOAID(Context context) {
        return com.alibaba.openid.OpenDeviceId.getOAID(context);
    }
}
