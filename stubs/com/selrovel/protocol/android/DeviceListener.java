// Stand-in for the LWP (long-link IM protocol) SDK interface DeviceListener: the app's secret for the device's registration on the link, and the registration's result.
package com.selrovel.protocol.android;

public interface DeviceListener {
    String appSecret();
    void deviceAuthResult(DeviceAuthResult result);

    /** How a device registration on the link ended. */
    enum DeviceAuthResult { SUCCESS, FAILED }
}
