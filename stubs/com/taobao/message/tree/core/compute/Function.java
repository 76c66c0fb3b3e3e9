// Stand-in for the message SDK interface com.taobao.message.tree.core.compute.Function (outside code, not in the tree):
// a named function of a tree node (registered with NodeFuncFactory), used by merge rules and computed fields.
package com.taobao.message.tree.core.compute;

public interface Function<K, V> {
    V apply(K p0);
}
