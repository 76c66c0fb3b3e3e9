/*
 * Request carrying a device item id and a token on top of the base login fields.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.login.model.LoginRequestBase;

public class DeviceManagerRequest extends LoginRequestBase {

    public String itemId;

    public String token;
}
