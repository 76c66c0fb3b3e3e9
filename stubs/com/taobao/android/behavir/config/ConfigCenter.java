// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ConfigCenter: only what the app calls.
package com.taobao.android.behavir.config;

public class ConfigCenter {
    public Object store;
}
