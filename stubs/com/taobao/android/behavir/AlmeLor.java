// Stand-in for the BehaviR/BehaviX user-behaviour SDK class AlmeLor: only what the app calls.
package com.taobao.android.behavir;

public class AlmeLor {
    public static Object getInstance() { return null; }
}
