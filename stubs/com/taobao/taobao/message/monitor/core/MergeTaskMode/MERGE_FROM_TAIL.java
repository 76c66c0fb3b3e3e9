// Stand-in for the message SDK class com.taobao.taobao.message.monitor.core.MergeTaskMode.MERGE_FROM_TAIL (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.taobao.message.monitor.core.MergeTaskMode;

public class MERGE_FROM_TAIL {
}
