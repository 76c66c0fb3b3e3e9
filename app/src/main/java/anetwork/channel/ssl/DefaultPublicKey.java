/*
 * Holds the public key used when no stored certificate yields one. A lazily created singleton sets
 * the static pubkey to built-in modulus and exponent bytes, with sequence number 1 and error code
 * 0. setPubkey can later replace it with any non-null key.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.util.HexUtil;

import mtopsdk.common.util.TBSdkLog;

/**
 * 默认公钥
 */
public class DefaultPublicKey {
    private final static String TAG = "ANet.DefaultPublicKey";

    private static final byte[] DEFAULT_PUBKEY_MODULE = HexUtil.hexStringToBytes("b5367979ed47a013d3166eec69be7f8ce8e9a960f5c82aefd6f378d58ab3e70d202e5b393ab70172140ae0159a4db7618a932d01b41e48db55cc89b97e184e089951e77c72a0d26903eb4b6f0ef2f39de6ef8ae9b2cf375853589ca756554c800710d9e390d9430311fc26dec37771ec23178e0a7063746aa8ccce41f5ed09ff");
    private final static byte[] DEFAULT_PUBKEY_EXPONENT = new byte[]{0x01, 0x00, 0x01};
    public static final String KEY_MODULE = "module";
    private static final int DEFAULT_VERSION_SEQNUM = 1;
    private static final int DEFAULT_ERROR_CODE = 0;

    private static SSLPublickey pubkey = null;

    private DefaultPublicKey() {
        initPubkey();
    }

    /**
     * The holder class loads on the first instance() call, so the default key is built then, and
     * only once.
     */
    private static class SingletonHelper {
        private static DefaultPublicKey sslConfig = new DefaultPublicKey();
    }

    public synchronized static DefaultPublicKey instance() {
        return SingletonHelper.sslConfig;
    }

    private static void initPubkey() {
        Context context = NetworkSdkSetting.context;
        // The context is only logged when missing; the default key does not depend on it.
        if (context == null) {
            TBSdkLog.i(TAG, "context:" + context);
        }

        pubkey = new SSLPublickey(DEFAULT_PUBKEY_MODULE, DEFAULT_PUBKEY_EXPONENT, DEFAULT_VERSION_SEQNUM, DEFAULT_ERROR_CODE);
    }

    /**
     * 本地存储的公钥
     */
    public synchronized SSLPublickey getPubkey() {
        return pubkey;
    }

    /**
     * 更新内存中存储的公钥
     */
    public synchronized void setPubkey(SSLPublickey pbk) {
        // A null argument is ignored, so getPubkey keeps returning a key once one is set.
        if (pbk != null) {
            pubkey = pbk;
        }
    }
}
