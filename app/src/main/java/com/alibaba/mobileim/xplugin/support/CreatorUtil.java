/*
 * Static helpers that fetch the shared WxSdk plugin factory from SupportPluginWxSdkFactoryMgr and
 * pass creation on to it, returning null when that factory could not be loaded.
 */
package com.alibaba.mobileim.xplugin.support;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CreatorUtil {

	static {
		ReportUtil.addClassCallTime(-1824930590);
	}
	
	public static IXDeviceMsgBProcesser createDeviceMsgDeviceProcessor()
    {
        // Callers must handle a null result, since the plugin factory may be absent.
        ISupportPluginWxSdkFactory sdkFactory = SupportPluginWxSdkFactoryMgr.getInstance().getSupportPluginWxSdkFactory();
        if (sdkFactory != null)
            return sdkFactory.createDeviceMsgProcesser();
        return null;
    }

    public static IXDeviceInfoHelper createDeviceInfoHelper() {
        ISupportPluginWxSdkFactory sdkFactory = SupportPluginWxSdkFactoryMgr.getInstance().getSupportPluginWxSdkFactory();
        if (sdkFactory != null)
            return sdkFactory.createDeviceInfoHelper();
        return null;
    }
}
