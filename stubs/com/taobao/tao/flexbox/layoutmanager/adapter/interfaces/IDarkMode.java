// Stand-in for the TNode layout-manager SDK interface IDarkMode: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IDarkMode {
    default boolean enableDarkModeAdapter(Object arg0) { return false; }
    /** Turns the system's forced dark rendering off for the view (no forced dark here to turn off). */
    default void disableForceDark(android.view.View arg0) { }
    default boolean isInDarkTheme(android.content.Context arg0) { return false; }
}
