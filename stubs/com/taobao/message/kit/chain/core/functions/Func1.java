// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.functions.Func1 (outside code, not in the tree):
// a function of one argument.
package com.taobao.message.kit.chain.core.functions;

public interface Func1<T, R> {
    R call(T t);
}
