// Stand-in for the IM SDK interface IXDeviceMsgBProcesser (com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser): ixdevice msg bprocesser: the members the app calls.
package com.alibaba.mobileim.xplugin.support;

public interface IXDeviceMsgBProcesser {
    default void setMsgTypeForQianniuDeviceMsg(Object p0) {
    }

    default <T> T handleOfflineQianniuDeviceMsg(java.util.Map p0, String p1, String p2, long p3, long p4, byte[] p5) {
        return null;
    }

    default <T> T unpackDeviceMessage(byte[] p0, long p1, String p2, String p3, int p4) {
        return null;
    }

    default boolean handleCloudSyncDeviceMsg(org.json.JSONObject p0, java.util.List p1, long p2, String p3, long p4) {
        return false;
    }
}
