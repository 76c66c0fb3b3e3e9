// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.view.MvvmLinearLayoutManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.view;

public class MvvmLinearLayoutManager {
    public MvvmLinearLayoutManager() {
    }
    public MvvmLinearLayoutManager(Object p0, int p1, boolean p2) {
    }
}
