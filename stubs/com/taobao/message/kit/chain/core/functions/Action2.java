// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.functions.Action2 (outside code, not in the tree):
// an action on two arguments.
package com.taobao.message.kit.chain.core.functions;

public interface Action2<T1, T2> {
    void call(T1 t1, T2 t2);
}
