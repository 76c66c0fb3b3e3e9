// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.mediafw.DeviceImageConsumer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.mediafw;

public interface DeviceImageConsumer {
}
