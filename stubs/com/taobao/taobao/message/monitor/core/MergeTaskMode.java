// Stand-in for the message SDK enum com.taobao.taobao.message.monitor.core.MergeTaskMode (outside code, not in the
// tree): how the monitor's task queue merges a new log task with a queued one: not at all, into the one at the head,
// or into the one at the tail (the Kotlin task executors switch on these and import them one by one).
package com.taobao.taobao.message.monitor.core;

public enum MergeTaskMode {
    NONE,
    MERGE_FROM_HEAD,
    MERGE_FROM_TAIL
}
