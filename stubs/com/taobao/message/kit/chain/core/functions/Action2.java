// Stand-in for the message SDK class com.taobao.message.kit.chain.core.functions.Action2 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core.functions;

public class Action2<K, V> {
    public void call(K p0, V p1) { }
}
