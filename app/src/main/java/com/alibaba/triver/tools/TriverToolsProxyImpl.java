package com.alibaba.triver.tools;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

/**
 * Implements ITriverToolsProxy by forwarding each call unchanged to a static method of
 * TriverAnalyzerTools. This instance holds no state of its own.
 */
public class TriverToolsProxyImpl implements ITriverToolsProxy {
    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void stopAnalyzerTools() {
        TriverAnalyzerTools.stopTraceLogcat();
    }

    @Override
    public void startAnalyzerTools(Context context, String appId) {
        TriverAnalyzerTools.startTraceLogcat(context, appId);
    }

    @Override
    public boolean isToolsOpen() {
        // This getter and setToolsOpen read and write the open state held by TriverAnalyzerTools.
        // The lifecycle extension checks that state before stopping the analyzer on exit.
        return TriverAnalyzerTools.isToolsOpen();
    }

    @Override
    public void setToolsOpen(boolean open) {
        TriverAnalyzerTools.setIsToolsOpen(open);
    }

    @Override
    public void showFloatView(Context context, ViewGroup decorView, String appId) {
        TriverAnalyzerTools.showFloatView(context, decorView, appId);
    }

    @Override
    public void saveAnalyzerToolsAppInfo(Context context, HashMap appInfoMap) {
        TriverAnalyzerTools.saveAppInfo(context, appInfoMap);
    }
}
