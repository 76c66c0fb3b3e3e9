// Stand-in for the interface com.taobao.mrt.service.MRTDeviceLevelService of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.mrt.service;

public interface MRTDeviceLevelService {

    java.lang.String getDeviceLevel();
}
