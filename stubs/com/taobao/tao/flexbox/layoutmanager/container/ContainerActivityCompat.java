// Stand-in for the TNode layout-manager SDK interface ContainerActivityCompat: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.container;

public interface ContainerActivityCompat {
    default void finish() { }
    default int getOverflowWidth() { return 0; }
    default Object getPublicMenuCompat() { return null; }
    default Object getSystemBarDecoratorCompat() { return null; }
    default void finishAfterTransition() { }
    default Object getIntent() { return null; }
    default Object getPublicMenu() { return null; }
    default Object getSupportActionBar() { return null; }
    default Object getSupportFragmentManager() { return null; }
    default Object getWindow() { return null; }
    default void overridePendingTransition(int arg0, int arg1) { }
    default void postponeEnterTransition() { }
    default void onActivityReenter(int resultCode, android.content.Intent data) { }
    default void onCreate(android.os.Bundle savedInstanceState) { }
}
