// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.api.proxy.AuthDialogProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.api.proxy;

public interface AuthDialogProxy {
    default Object getOpenAuthDialog(android.content.Context p0) { return null; }
    default Object getLocalPermissionDialog(android.content.Context p0) { return null; }
    default Object getAuthNoticeDialog(android.content.Context p0) { return null; }
    default void showErrorTipDialog(android.content.Context p0, String p1, String p2) {}
}
