/*
 * Reads the home bar height from NewHomeBarView, packs it into a map and sends it back through
 * WVCallbackUtil when web content calls bottomTabBarHeight.
 */
package com.alibaba.wireless.launch.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.bar.NewHomeBarView;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

/**
 * ZenlaRex plugin that answers the bottomTabBarHeight action and passes every other action to the
 * base class.
 */
public class AliBottomBarHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin
    public boolean execute(String str, String params, WVCallBackContext wVCallBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, str, params, wVCallBackContext})).booleanValue();
        }
        // The action name must be non-null, because equals is called on it.
        if (!str.equals("bottomTabBarHeight")) {
            return super.execute(str, params, wVCallBackContext);
        }
        HashMap hashMap = new HashMap();
        // Math.round turns the height into a whole number: 49.6 becomes 50 and 49.4 becomes 49.
        hashMap.put("height", Integer.valueOf(Math.round(NewHomeBarView.getHomeBarHeight())));
        // isAITabStyle is always reported as false.
        hashMap.put("isAITabStyle", Boolean.FALSE);
        WVCallbackUtil.sendResult(wVCallBackContext, hashMap);
        return true;
    }
}
