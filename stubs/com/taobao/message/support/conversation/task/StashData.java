// Stand-in for the message SDK class com.taobao.message.support.conversation.task.StashData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.support.conversation.task;

import com.taobao.message.tree.task.BaseTreeData;

import java.util.Map;

public class StashData extends BaseTreeData {
    private Map<String, Object> mStashData;
    public Map<String, Object> getStashData() { return mStashData; }
}
