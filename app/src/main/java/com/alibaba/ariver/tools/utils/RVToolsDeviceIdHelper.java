/*
 * Resolves a device id through the RVToolsDeviceIdProvider registered with RVProxy. On first use,
 * when the platform reads "AP", it installs the reflective provider. "TB" yields a time-stamped
 * string that differs on each call, and any other platform yields "unknown".
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.wireless.belrevia.Dog;

public class RVToolsDeviceIdHelper {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private RVToolsDeviceIdHelper() {}

    public static String getDevicesId() {
        // get from injection
        RVToolsDeviceIdProvider deviceIdProvider = RVProxy.get(RVToolsDeviceIdProvider.class);

        if(deviceIdProvider == null) {
            // try to set impl
            String platform = RVToolsPlatformUtil.getPlatform();
            if("AP".equalsIgnoreCase(platform)) {
                deviceIdProvider = new RVToolsAlipayDeviceIdProvider();
                // Once registered, the provider is found at the top of later calls and the
                // platform check is skipped.
                RVProxy.set(RVToolsDeviceIdProvider.class, deviceIdProvider);
            }else if("TB".equalsIgnoreCase(platform)) {
                return "TB_"+System.currentTimeMillis();
            } else {
                return "unknown";
            }
        }

        return deviceIdProvider.getDeviceId();
    }

}
