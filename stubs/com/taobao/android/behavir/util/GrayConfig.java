// Stand-in for the BehaviR/BehaviX user-behaviour SDK class GrayConfig: only what the app calls.
package com.taobao.android.behavir.util;

public class GrayConfig {
    public static Object a;
}
