/*
 * Remote interface that sends a device-information object to the gateway operation named in its
 * annotation and returns the response.
 */
package com.alipay.alideviceinfo.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoVO;

public interface DeviceInfoFacade {

    @OperationType("alipay.alideviceinfo.reportDeviceInfo")
    DeviceInfoRes reportDeviceInfo(DeviceInfoVO deviceInfo);

}
