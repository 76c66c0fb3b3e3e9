// Stand-in for the message SDK class com.taobao.message.tree.core.SortHelper (outside code, not in the tree):
// the orders of tree nodes: by their computed "sortPriority", then their computed "sortKey", and the reverse of an order.
package com.taobao.message.tree.core;

import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.Comparator;

public class SortHelper {
    /**
     * Orders items that carry a tree node (a ContentNode itself, or an item with a getContentNode()
     * method) as RawNodeComparator orders their nodes.
     */
    public static class NodeComparator<T> implements Comparator<T> {
        private final RawNodeComparator mRaw = new RawNodeComparator();

        @Override
        public int compare(T o1, T o2) {
            return mRaw.compare(nodeOf(o1), nodeOf(o2));
        }

        private static ContentNode nodeOf(Object item) {
            if (item instanceof ContentNode) {
                return (ContentNode) item;
            }
            try {
                java.lang.reflect.Method getter = item.getClass().getMethod("getContentNode");
                getter.setAccessible(true);
                return (ContentNode) getter.invoke(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no content node in " + item, e);
            }
        }
    }

    /** Ascending by the node's computed sortPriority, then by its computed sortKey. */
    public static class RawNodeComparator implements Comparator<ContentNode> {
        @Override
        public int compare(ContentNode n1, ContentNode n2) {
            int priority1 = ValueUtil.getInteger(n1.getComputedData(), "sortPriority", 0);
            int priority2 = ValueUtil.getInteger(n2.getComputedData(), "sortPriority", 0);
            if (priority1 != priority2) {
                return priority1 > priority2 ? 1 : -1;
            }
            long key1 = ValueUtil.getLong(n1.getComputedData(), "sortKey", 0L);
            long key2 = ValueUtil.getLong(n2.getComputedData(), "sortKey", 0L);
            return Long.compare(key1, key2);
        }
    }

    /** The reverse of the order it wraps. */
    public static class ReversedComparatorWrapper<T> implements Comparator<T> {
        private final Comparator<T> mComparator;

        public ReversedComparatorWrapper(Comparator<T> comparator) {
            this.mComparator = comparator;
        }

        @Override
        public int compare(T o1, T o2) {
            return mComparator.compare(o2, o1);
        }
    }
}
