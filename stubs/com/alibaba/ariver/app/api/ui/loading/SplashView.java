// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.loading.SplashView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.loading;

public interface SplashView {
    default void exit(Object p0) {}
    default String getStatus() { return null; }
    default void showLoading(com.alibaba.ariver.app.api.EntryInfo p0) {}
    default void update(com.alibaba.ariver.app.api.EntryInfo p0) {}
    default Object showError(String p0, String p1, Object p2) { return null; }
    default boolean backPressed() { return false; }
    public static class Status {
        public static final String ERROR = "ERROR";
        public static final String EXIT = "EXIT";
        public static final boolean LOADING = false;
        public static final Object WAITING = null;
    }
}
