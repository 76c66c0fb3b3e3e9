// Stand-in for the BehaviR/BehaviX user-behaviour SDK class AlmeLor: only what the app calls.
// The SDK's entry: one instance, with its config center.
package com.taobao.android.behavir;

public class AlmeLor {
    private static final AlmeLor INSTANCE = new AlmeLor();
    private final com.taobao.android.behavir.config.ConfigCenter configCenter = new com.taobao.android.behavir.config.ConfigCenter();

    public static AlmeLor getInstance() { return INSTANCE; }

    public com.taobao.android.behavir.config.ConfigCenter getConfigCenter() { return configCenter; }
}
