// Stand-in for the message SDK class com.taobao.message.tree.task.AddNodeData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

import com.taobao.message.tree.core.model.ContentNode;

public class AddNodeData {
    public AddNodeData() {
    }
    public AddNodeData(String p0, ContentNode p1) {
    }
}
