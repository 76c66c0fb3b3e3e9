// Stand-in for the IM SDK class DeviceToken (com.alibaba.tcms.DeviceToken), with the members that the app calls.
package com.alibaba.tcms;

public class DeviceToken {
}
