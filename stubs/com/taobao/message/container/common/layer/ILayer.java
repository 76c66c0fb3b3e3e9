// Stand-in for the message SDK interface com.taobao.message.container.common.layer.ILayer (outside code, not in the tree):
// a layer of a page container: whether it fills the screen, its initial size (width, height) and how long its
// creation is put off (ms).
package com.taobao.message.container.common.layer;

import android.util.Pair;

public interface ILayer {
    long delayInitTime();
    boolean fullScreen();
    Pair<Integer, Integer> initSize();
}
