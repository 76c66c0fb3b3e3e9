// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file.proxy;

public interface RVFileAbilityProxy {
    default boolean saveIdWithPath(String p0, String p1) { return false; }
    default Object queryPathByLocalId(String p0) { return null; }
    default Object queryLocalIdByPath(String p0) { return null; }
    default Object getUserId() { return null; }
    default boolean hasFolderPermission(String p0) { return false; }
}
