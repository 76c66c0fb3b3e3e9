// Stand-in for the message SDK class com.taobao.message.kit.chain.core.functions.Func0 (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core.functions;

public class Func0<T> {
    public Object call() { return null; }
}
