// Stand-in for the stable-probe monitor SDK interface ITreeLogRecordService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.service;

import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;

public interface ITreeLogRecordService {
    // Not every implementer has this one.
    default void recordElement(BaseElement baseElement) {
    }

    // Not every implementer has this one.
    default void recordRootElement(RootElement element) throws Exception  {
    }

    // Not every implementer has this one.
    default void recordBranchElement(BranchElement element) throws Exception  {
    }

    // Not every implementer has this one.
    default void recordLeafElement(LeafElement element) throws Exception  {
    }
}
