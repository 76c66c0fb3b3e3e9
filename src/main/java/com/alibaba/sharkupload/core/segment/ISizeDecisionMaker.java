package com.alibaba.sharkupload.core.segment;

import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;

import segment.BusinessTracker;
import segment.MarqueeAdapter2;

public interface ISizeDecisionMaker extends NetworkStatusChangedReceiver.NetworkStatusChangedListener {

    BusinessTracker decide(MarqueeAdapter2 file);

    void uploadFail();

    void uploadSuccess();
}
