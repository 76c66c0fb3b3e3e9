// Stand-in for the IM SDK class PubkeyProvider (com.alibaba.wukong.auth.PubkeyProvider): the IM servers' public keys for the link, by key id (those of the link SDK's PublicKeyStore).
package com.alibaba.wukong.auth;

import com.selrovel.protocol.util.PublicKeyStore;

import java.util.Map;

public final class PubkeyProvider {
    private PubkeyProvider() {}

    public static Map<String, byte[]> getPubkeys() {
        return PublicKeyStore.keys;
    }
}
