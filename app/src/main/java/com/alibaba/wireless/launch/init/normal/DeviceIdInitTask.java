/*
 * Requests the device ID from DeviceIDManager at launch with a null argument and discards the
 * returned value.
 */
package com.alibaba.wireless.launch.init.normal;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class DeviceIdInitTask extends BaseInitTask {
    @Override
    public void execute(String args) {
        DeviceIDManager.getInstance().getDeviceID(null);
    }

    @Override
    public String getTaskName() {
        return "deviceid";
    }


}
