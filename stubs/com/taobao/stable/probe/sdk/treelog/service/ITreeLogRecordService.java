// Stand-in for the stable-probe monitor SDK interface ITreeLogRecordService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.service;

public interface ITreeLogRecordService {
    // Not every implementer has this one.
    default void recordElement(Object baseElement) {
    }

    // Not every implementer has this one.
    default void recordRootElement(Object element) throws Exception  {
    }

    // Not every implementer has this one.
    default void recordBranchElement(Object element) throws Exception  {
    }

    // Not every implementer has this one.
    default void recordLeafElement(Object element) throws Exception  {
    }
}
