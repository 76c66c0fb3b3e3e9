// Stand-in for the UI SDK class Navigation: only what the app calls.
package com.taobao.tao.navigation;

public class Navigation {
    public static android.view.View getFragmentTabHost() { return null; }
}
