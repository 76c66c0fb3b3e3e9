package com.taobao.message.chat.component.messageflow.probe;

import probeobserver.BoundItemClickListener;
import probeobserver.AppInitializer;
import probeobserver.MarqueeAdapter2;

import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorInfo;

/**
 * MessageFlow SelriTia Observer
 */
public class MessageFlowSelriTiaObserver extends MarqueeAdapter2 {

    private static final String TAG = "MessageFlowSelriTiaObserver";

    private String id;

    public MessageFlowSelriTiaObserver(String id) {

        this.id = id;
    }

    @Override
    public TBMsgMonitorInfo monitorCombined(BoundItemClickListener combinedInfo) {
        // Both monitor methods mark the info as processed straight away and do no checking of
        // their own.
        TBMsgMonitorInfo info = new TBMsgMonitorInfo(combinedInfo.element);
        info.onProcessing();
        info.onProcessed();
        return info;
    }

    @Override
    public TBMsgMonitorInfo monitorIndependent(AppInitializer independentInfo) {
        TBMsgMonitorInfo info = new TBMsgMonitorInfo(independentInfo.element);
        info.onProcessing();
        info.onProcessed();
        return info;
    }

    /**
     * The id given in the constructor identifies this observer to the probe framework.
     */
    @Override
    public String getID() {
        return id;
    }


}
