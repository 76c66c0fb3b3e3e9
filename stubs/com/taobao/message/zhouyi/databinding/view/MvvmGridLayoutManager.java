// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.view.MvvmGridLayoutManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.view;

public class MvvmGridLayoutManager {
    public MvvmGridLayoutManager() {
    }
    public MvvmGridLayoutManager(Object p0, Integer p1, int p2, boolean p3) {
    }
}
