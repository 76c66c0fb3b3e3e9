/*
 * Declares a component that chooses a FileSegment for a FileKey and is told of upload outcomes and
 * network status changes.
 */
package com.alibaba.sharkupload.core.segment;

import com.alibaba.sharkupload.core.netstatus.NetworkStatusChangedReceiver;

import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.bean.FileKey;

public interface ISizeDecisionMaker extends NetworkStatusChangedReceiver.NetworkStatusChangedListener {

    FileSegment decide(FileKey file);

    void uploadFail();

    void uploadSuccess();
}
