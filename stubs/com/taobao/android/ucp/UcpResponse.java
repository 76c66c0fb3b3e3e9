// Stand-in for the user-reach (UCP) SDK class UcpResponse: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.ucp;

public class UcpResponse {

    public static java.lang.Object Status;

    public void setModelData(com.alibaba.fastjson.JSONObject p0) {
        
    }
}
