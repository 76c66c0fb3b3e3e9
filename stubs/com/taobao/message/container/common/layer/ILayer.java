// Stand-in for the message SDK interface com.taobao.message.container.common.layer.ILayer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.layer;

public interface ILayer {
    Object delayInitTime();
    boolean fullScreen();
    Object initSize();
}
