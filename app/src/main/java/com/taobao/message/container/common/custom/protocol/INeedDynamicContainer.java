// Stand-in for the message SDK interface com.taobao.message.container.common.custom.protocol.INeedDynamicContainer
// (outside code, not in the tree): a page that hosts a dynamic container and hands it (as its OpenContext) to the
// modules that ask.
package com.taobao.message.container.common.custom.protocol;

public interface INeedDynamicContainer {
    OpenContext getDynamicContainer();
}
