// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.api.extension.PermissionGuildePoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.api.extension;

public interface PermissionGuildePoint {
    default boolean startPermissionGuide(String p0, String p1) { return false; }
    default void onInitialized() {}
    default void onFinalized() {}
}
