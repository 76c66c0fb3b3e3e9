// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.functions.Func0 (outside code, not in the tree):
// a function of no argument.
package com.taobao.message.kit.chain.core.functions;

public interface Func0<R> {
    R call();
}
