// Stand-in for the IM SDK interface IXAmpSdkBridge (com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge), with the members that the app calls.
package com.alibaba.mobileim.xplugin.ampsdk.interfacex;

public interface IXAmpSdkBridge {
}
