// Stand-in for the security client SDK class com.alibaba.security.client.smart.core.core.CoreNative (not served): the bridge
// to the SDK's native library. The library is not here, so nothing is decrypted (code -1, no data), no action or
// feature is registered, and processing answers nothing.
package com.alibaba.security.client.smart.core.core;

import android.util.Pair;

import com.alibaba.security.client.smart.core.wukong.action.BaseWuKongActionPerform;

public class CoreNative {
    public Pair<Integer, byte[]> decryptData(byte[] data, int dataType) {
        return new Pair<>(-1, null);
    }

    public boolean registerWuKongActionPerform(BaseWuKongActionPerform actionPerform) {
        return false;
    }

    public void unRegisterWuKongActionPerform(BaseWuKongActionPerform actionPerform) {
    }

    public Pair<String, String> processWuKongData(String feature, String config) {
        return null;
    }

    public boolean doWuKongRegisterEvent(String data) {
        return false;
    }

    public void doWuKongRegisterFeature(String key, String feature) {
    }

    public String doWuKongGetStatistics() {
        return null;
    }

    public boolean doWuKongInit() {
        return false;
    }
}
