// Stand-in for the outside class MRTTaobaoAdapter (com.taobao.dai.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.dai.adapter;

public class MRTTaobaoAdapter {
    public MRTTaobaoAdapter() {
    }

    /** Starts the on-device model runtime; the runtime is not part of this build, so nothing starts. */
    public static void startMNNRuntime(android.app.Application application, String appKey, com.tmall.android.dai.DAIConfiguration configuration) {
    }
}
