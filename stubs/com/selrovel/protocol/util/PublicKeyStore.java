// Stand-in for the LWP (long-link IM protocol) SDK class PublicKeyStore: the servers' public keys by key id. No server keys ship
// here, so it is empty and no encrypted link can be set up.
package com.selrovel.protocol.util;

import java.util.Collections;
import java.util.Map;

public final class PublicKeyStore {
    public static final Map<String, byte[]> keys = Collections.emptyMap();
    private PublicKeyStore() {}
}
