package com.alibaba.sharkupload.core.segment.strategy;

import com.alibaba.sharkupload.core.history.ISegmentProvider;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;

import segment.MarqueeAdapter2;

public interface ISizeDecisionStrategy extends NetworkStatusChangedReceiver.NetworkStatusChangedListener {

    long decide(MarqueeAdapter2 file, ISegmentProvider provider);

    void uploadFail();

    void uploadSuccess();
}
