// Stand-in for the message SDK interface com.taobao.message.container.config.data.IAsyncNode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.config.data;

public interface IAsyncNode<T> {
}
