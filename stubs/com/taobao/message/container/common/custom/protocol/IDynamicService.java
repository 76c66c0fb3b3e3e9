// Stand-in for the message SDK interface com.taobao.message.container.common.custom.protocol.IDynamicService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.custom.protocol;

public interface IDynamicService<T> {
    Class getTarget(String p0);
}
