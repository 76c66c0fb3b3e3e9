/*
 * Plain holder for a device id and its key, with public fields.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeviceInfo {
    public String deviceId;
    public String deviceSecrityKey;

    static {
        ReportUtil.addClassCallTime(1845707517);
    }
}
