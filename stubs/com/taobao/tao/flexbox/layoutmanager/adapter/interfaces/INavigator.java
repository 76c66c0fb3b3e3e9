// Stand-in for the TNode layout-manager SDK interface INavigator: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface INavigator {
    default void openURL(Object arg0, String arg1, Object arg2) { }
}
