// Stand-in for the message SDK interface com.taobao.message.message_open_api.core.IFunction (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.core;

public interface IFunction<K, V> {
    V apply(K p0);
}
