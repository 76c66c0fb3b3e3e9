// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.prefetch.core.IPrefetchManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.prefetch.core;

public interface IPrefetchManager {
    default void doPrefetch(com.alibaba.triver.prefetch.core.IPrefetchOption p0, com.alibaba.triver.prefetch.core.IPrefetchListener p1) {}
    default void getPrefetchData(com.alibaba.triver.prefetch.core.IPrefetchOption p0, com.alibaba.triver.prefetch.core.IPrefetchListener p1) {}
}
