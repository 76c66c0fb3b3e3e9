// Stand-in for the BehaviR/BehaviX user-behaviour SDK class AppInitializer: only what the app calls.
package com.taobao.android.behavir.util;

public class AppInitializer {
    public static void putContent(Object arg0, String arg1, String arg2) { }
}
