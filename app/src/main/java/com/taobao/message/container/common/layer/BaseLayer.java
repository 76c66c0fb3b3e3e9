// Stand-in for the message SDK class com.taobao.message.container.common.layer.BaseLayer (outside code, not in the tree):
// a layer of a container page (an ILayer): a component group (the tree's AbsComponentGroup) that may take the full screen,
// may wait before its start, and answers for the remote interfaces it implements.
package com.taobao.message.container.common.layer;

import com.taobao.message.container.common.component.AbsComponentGroup;

public abstract class BaseLayer<PROPS> extends AbsComponentGroup<PROPS> implements ILayer {

    /** Whether the layer covers the whole page. */
    public boolean fullScreen() {
        return false;
    }

    /** The layer's own size (width, height); null: its view's layout params, else the whole page. */
    public android.util.Pair<Integer, Integer> initSize() {
        return null;
    }

    /** How long, in milliseconds, the layer's start may wait. */
    public long delayInitTime() {
        return 0L;
    }

    /** This layer as the given interface, when it implements it; else null. */
    public <T> T getRemoteInterface(Class<T> clazz) {
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }
}
