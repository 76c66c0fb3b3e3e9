// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRConfigCenter: only what the app calls.
package com.taobao.android.behavir.config;

public class BHRConfigCenter {
    public static Object getInstance() { return null; }
}
