/*
 * Returns a long decision for a file key using a segment provider, and is told of upload success,
 * upload failure and network status changes.
 */
package com.alibaba.sharkupload.core.segment.strategy;

import com.alibaba.sharkupload.core.history.ISegmentProvider;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;

import com.alibaba.sharkupload.core.history.bean.FileKey;

public interface ISizeDecisionStrategy extends NetworkStatusChangedReceiver.NetworkStatusChangedListener {

    long decide(FileKey file, ISegmentProvider provider);

    void uploadFail();

    void uploadSuccess();
}
