// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.prefetch.core.IPrefetchOption: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.prefetch.core;

public interface IPrefetchOption<T> {
    Object getPrefetchKey();
}
