// Stand-in for the outside class DeviceSecuritySDK (com.taobao.dp, not served): the members that the app calls, with plain default answers.
package com.taobao.dp;

import android.content.Context;
import com.taobao.dp.http.IUrlRequestService;

public class DeviceSecuritySDK {
    public DeviceSecuritySDK() {
    }

    public static DeviceSecuritySDK getInstance(Context context) {
        return new DeviceSecuritySDK();
    }

    public java.lang.String getSecurityToken() {
        return null;
    }

    public int initSync(String a0, int a1, IUrlRequestService a2) {
        return 0;
    }

    public void initSync(String a0, int a1, Object a2) {
    }

    public void sendLoginResult(String a0) {
    }
}
