// Stand-in for the Phenix image-loading SDK class NavigationLifecycleObserver: only what the app calls.
package com.taobao.phenix.compat.stat;

public class NavigationLifecycleObserver {
    public static Object getInstance() { return null; }
}
