// Stand-in for the TNode layout-manager SDK interface ContainerActivityCompat: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.container;

public interface ContainerActivityCompat {
    default void finishAfterTransition() { }
    default Object getIntent() { return null; }
    default Object getPublicMenu() { return null; }
    default Object getSupportActionBar() { return null; }
    default Object getSupportFragmentManager() { return null; }
    default Object getWindow() { return null; }
    default void overridePendingTransition(int arg0, int arg1) { }
    default void postponeEnterTransition() { }
}
