/*
 * Startup task named "deviceid" whose execute step asks the DeviceIDManager singleton for the
 * device ID, passing null and ignoring any returned value.
 */
package com.alibaba.wireless.common.init.normal;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.pnf.dex2jar2;

public class DeviceIdInitTask extends BaseInitTask {
    @Override
    public String getTaskName() {
        return "deviceid";
    }

    @Override
    public void execute(String args) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        DeviceIDManager.getInstance().getDeviceID(null);
    }
}
