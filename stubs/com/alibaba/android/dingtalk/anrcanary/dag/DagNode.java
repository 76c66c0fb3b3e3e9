// Stand-in for the interface com.alibaba.android.dingtalk.anrcanary.dag.DagNode of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// A node of a directed graph: it points from its key to the nodes whose to-keys hold that key, and carries a payload.
package com.alibaba.android.dingtalk.anrcanary.dag;

import java.util.List;

public interface DagNode<K, E> {
    K getFromKey();

    List<K> getToKeyList();

    E getExtra();
}
