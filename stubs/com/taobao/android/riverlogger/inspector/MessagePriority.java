// Stand-in for the RiverLogger SDK enum com.taobao.android.riverlogger.inspector.MessagePriority: how urgently an inspector
// message is sent. The inspector service itself is not here.
package com.taobao.android.riverlogger.inspector;

public enum MessagePriority {
    Low, Normal, High
}
