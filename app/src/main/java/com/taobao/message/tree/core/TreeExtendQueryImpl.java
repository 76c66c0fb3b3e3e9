/*
 * Lists the tree's nodes ordered by stretch priority, taken from TreeStretch.parseStretchPriority.
 * listPrepareStretch returns no nodes.
 */
package com.taobao.message.tree.core;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tree 排序
 *
 */
public class TreeExtendQueryImpl implements TreeExtendQuery {

    @Override
    public List<ContentNode> listPrepareStretch(Tree tree) {
        // Always returns an empty, modifiable list.
        return new ArrayList<ContentNode>();
    }

    @Override
    public List<ContentNode> listStretchOrderByPriority(Tree tree, int desc) {
        // The list from getAllNode is sorted in place and returned.
        List<ContentNode> array = tree.getAllNode();

        // 0 sorts ascending; any other value, negative included, sorts descending. Example:
        // priorities 3, 1, 2 give 1, 2, 3 for desc 0 and 3, 2, 1 for desc 1.
        if (desc == 0) {
            Collections.sort(array, new Comparator<ContentNode>() {
                @Override
                public int compare(ContentNode lhs, ContentNode rhs) {
                    int p1 = TreeStretch.parseStretchPriority(lhs);
                    int p2 = TreeStretch.parseStretchPriority(rhs);
                    // Compares rather than subtracts, so extreme priorities cannot overflow.
                    // Collections.sort is stable, so nodes with equal priority keep their
                    // getAllNode order.
                    return p1 == p2 ? 0 : p1 < p2 ? -1 : 1;
                }
            });
        } else {
            Collections.sort(array, new Comparator<ContentNode>() {
                @Override
                public int compare(ContentNode lhs, ContentNode rhs) {
                    int p1 = TreeStretch.parseStretchPriority(lhs);
                    int p2 = TreeStretch.parseStretchPriority(rhs);
                    return p1 == p2 ? 0 : p1 < p2 ? 1 : -1;
                }
            });
        }

        return array;
    }
}
