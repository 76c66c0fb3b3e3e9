// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.kernel.common.storage.KVStorageProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.storage;

public interface KVStorageProxy {
    default String getString(String p0, String p1) { return null; }
    default void remove(String p0, String p1) {}
    default void putString(String p0, String p1, String p2) {}
    default void clear(String p0) {}
}
