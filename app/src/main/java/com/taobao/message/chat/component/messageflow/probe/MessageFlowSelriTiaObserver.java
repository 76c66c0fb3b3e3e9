/*
 * A monitor identified by a caller-given id that, for both combined and independent element
 * holders, wraps the holder's element in a TBMsgMonitorInfo and immediately marks it processing
 * and then processed. It performs no checks of its own.
 */
package com.taobao.message.chat.component.messageflow.probe;

import eltelio.CombinedElementHolder;
import eltelio.IndependentElementHolder;
import eltelio.ElementMonitor;

import com.taobao.stable.probe.proxy.monitor.TBMsgMonitorInfo;

/**
 * MessageFlow SelriTia Observer
 */
public class MessageFlowSelriTiaObserver extends ElementMonitor {

    private static final String TAG = "MessageFlowSelriTiaObserver";

    private String id;

    /**
     * The id is returned unchanged by getID.
     */
    public MessageFlowSelriTiaObserver(String id) {

        this.id = id;
    }

    @Override
    public TBMsgMonitorInfo monitorCombined(CombinedElementHolder combinedInfo) {
        TBMsgMonitorInfo info = new TBMsgMonitorInfo(combinedInfo.element);
        info.onProcessing();
        info.onProcessed();
        return info;
    }

    @Override
    public TBMsgMonitorInfo monitorIndependent(IndependentElementHolder independentInfo) {
        TBMsgMonitorInfo info = new TBMsgMonitorInfo(independentInfo.element);
        info.onProcessing();
        info.onProcessed();
        return info;
    }

    @Override
    public String getID() {
        return id;
    }


}
