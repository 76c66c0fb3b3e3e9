// Stand-in for the message SDK class com.taobao.message.chat.compat.tree.MergeData (outside code, not in the tree):
// the data a tree query merged: the original objects by kind ("conversation", "folder", ...) and id, and the indexes
// between kinds (e.g. "conversation#group").
package com.taobao.message.chat.compat.tree;

import java.util.HashMap;
import java.util.Map;

public class MergeData {
    public Map<String, Map<String, Object>> originalDataPool = new HashMap<>();
    public Map<String, Map<String, Object>> originalDataIndex = new HashMap<>();
}
