/*
 * Response payload holding the device token returned when a trusted device is added.
 */
package com.taobao.android.membercenter.devicemanager.model;

import com.ali.user.mobile.rpc.login.model.DeviceTokenRO;

public class AddTrustDeviceReturnData {

    public DeviceTokenRO deviceToken;
}
