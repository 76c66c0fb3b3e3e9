// Stand-in for the message SDK class com.taobao.message.tree.core.SortHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

public class SortHelper {
    public static class NodeComparator {
    }
    public static class RawNodeComparator {
    }
    public static class ReversedComparatorWrapper {
        public ReversedComparatorWrapper() {
        }
        public ReversedComparatorWrapper(Object p0) {
        }
    }
}
