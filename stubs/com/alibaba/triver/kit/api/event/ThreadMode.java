// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.triver.kit.api.event.ThreadMode: written from the tree's callers; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.event;

/**
 * Where TriverEventCenter calls a listener.
 */
public enum ThreadMode {
    /** On the main thread: inline when already there, else posted to it. */
    UI_THREAD,
    /** Always posted to the main thread, even from it. */
    UI_POSTING,
    /** On the event center's background thread. */
    BACKGROUND
}
