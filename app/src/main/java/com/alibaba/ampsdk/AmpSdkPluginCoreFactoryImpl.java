/*
 * Hands out one IXAmpSdkBridge per user id, and only for accounts that AccountUtils classifies as
 * cnhhupan or cntaobao users. The bridges are kept in a static map, so a second request for the
 * same user returns the same instance.
 */
package com.alibaba.ampsdk;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkBridge;
import com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkPluginCoreFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class AmpSdkPluginCoreFactoryImpl implements IXAmpSdkPluginCoreFactory {
    private static final String TAG = "AmpSdkPluginCoreFactoryImpl";

    static {
        ReportUtil.addClassCallTime(1683046762);
        ReportUtil.addClassCallTime(-905325680);
    }

    /**
     * Keyed by the long user id; nothing here ever removes entries, so a bridge lives as long as
     * the class does.
     */
    private static Map<String, IXAmpSdkBridge> ampSdkBridgeHashMap = new HashMap<String, IXAmpSdkBridge>();

    @Override
    public synchronized IXAmpSdkBridge createAmpSdkBridge(UserContext userContext) {
        if (userContext != null && !AccountUtils.isCnhHupanUserId(userContext.getLongUserId()) && !AccountUtils.isCnTaobaoUserId(userContext.getLongUserId())) {
            WxLog.w(TAG, "only support cnhhupan or cntaobao " + userContext.getLongUserId());
            return null;
        }
        if (ampSdkBridgeHashMap.containsKey(userContext.getLongUserId())) {
            return ampSdkBridgeHashMap.get(userContext.getLongUserId());
        }
        ampSdkBridgeHashMap.put(userContext.getLongUserId(), new AmpSdkBridgeImpl(userContext));
        return ampSdkBridgeHashMap.get(userContext.getLongUserId());
    }

}
