// Stand-in for the IM SDK interface IXDeviceInfoHelper (com.alibaba.mobileim.xplugin.support.IXDeviceInfoHelper): only the members that the app calls.
package com.alibaba.mobileim.xplugin.support;

public interface IXDeviceInfoHelper {
}
