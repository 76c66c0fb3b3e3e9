// Stand-in for the security client SDK (com.alibaba.security) class DeviceTrackLog: the base of the tree's track logs
// about the device (exceptions, model downloads); nothing is called on the base itself.
package com.alibaba.security.client.smart.core.track.model;

public class DeviceTrackLog extends BaseTrackLog {
}
