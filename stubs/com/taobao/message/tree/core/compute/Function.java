// Stand-in for the message SDK interface com.taobao.message.tree.core.compute.Function (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.compute;

public interface Function<K, V> {
    boolean apply(K p0);
}
