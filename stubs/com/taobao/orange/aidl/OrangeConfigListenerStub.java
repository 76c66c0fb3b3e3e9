// Stand-in for the Orange remote-config SDK class OrangeConfigListenerStub: carries a listener
// into ConfigCenter (in the SDK across processes; here in this one).
package com.taobao.orange.aidl;

import com.taobao.orange.OrangeConfigListenerV1;

public class OrangeConfigListenerStub {

    private final OrangeConfigListenerV1 listener;

    public OrangeConfigListenerStub(OrangeConfigListenerV1 listener) {
        this.listener = listener;
    }

    public void onConfigUpdate(String namespace, boolean fromCache) {
        if (listener != null) {
            listener.onConfigUpdate(namespace, fromCache);
        }
    }
}
