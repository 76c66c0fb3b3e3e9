// Stand-in for the BehaviR/BehaviX user-behaviour SDK class MarqueeAdapter2: only what the app calls.
package com.taobao.android.behavir.util;

public class MarqueeAdapter2 {
    public static Object a(String arg0) { return null; }
}
