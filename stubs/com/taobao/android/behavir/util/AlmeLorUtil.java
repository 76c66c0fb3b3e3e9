// Stand-in for the BehaviR/BehaviX user-behaviour SDK class AlmeLorUtil: only what the app calls.
package com.taobao.android.behavir.util;

public class AlmeLorUtil {
    public static Object createResponse(Object arg0) { return null; }
}
