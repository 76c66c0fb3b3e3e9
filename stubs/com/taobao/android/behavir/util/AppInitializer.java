// Stand-in for the BehaviR/BehaviX user-behaviour SDK class AppInitializer: only what the app calls.
package com.taobao.android.behavir.util;

public class AppInitializer {
}
