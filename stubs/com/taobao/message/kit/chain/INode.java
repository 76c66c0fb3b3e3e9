// Stand-in for the message SDK interface com.taobao.message.kit.chain.INode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Subscriber;
import java.util.Map;

public interface INode<K, V> {
    void handle(K p0, Map<String, Object> p1, Subscriber<? super V> p2);
}
