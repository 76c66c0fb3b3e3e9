/*
 * Host proxy that reports how capable the device is, as an int level and a float score.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IDeviceInfoProxy extends Proxiable {
    int getDeviceLevel();

    /** The device's evaluated score. */
    float getDeviceScore();
}
