// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.remote.RSAUtil: checks a debug server's
// signature with the SDK's own public key. That key is not here, so no signature verifies (trusted servers need none).
package com.taobao.android.riverlogger.remote;

class RSAUtil {
    static boolean verifySign(byte[] content, byte[] sign) {
        return false;
    }
}
