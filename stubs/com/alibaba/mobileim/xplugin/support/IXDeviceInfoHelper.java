// Stand-in for the IM SDK interface IXDeviceInfoHelper (com.alibaba.mobileim.xplugin.support.IXDeviceInfoHelper): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.xplugin.support;

public interface IXDeviceInfoHelper {
    default java.util.Map getDeviceInfo(android.content.Context p0) {
        return null;
    }

    default <T> T getDeviceUUID(android.content.Context p0) {
        return null;
    }

    default java.util.Map getLoginDeviceInfo(android.content.Context p0) {
        return null;
    }
}
