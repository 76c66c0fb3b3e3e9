// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppRequestUtils: only what the app calls.
package com.taobao.android.behavir.network;

public class UppRequestUtils {
}
