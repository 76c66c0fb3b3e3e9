// Stand-in for the TNode layout-manager SDK interface IDarkMode: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface IDarkMode {
    default boolean enableDarkModeAdapter(Object arg0) { return false; }
    default boolean isInDarkTheme(android.content.Context arg0) { return false; }
}
