/*
 * Signs data as a lowercase hex HMAC-SHA1 digest keyed by GlobalOrange.mAppSecret, without the
 * security guard library. The appkey and authCode arguments are not used. sign returns null when
 * the context, the data or the secret is empty, or when hashing throws.
 */
package com.taobao.orange.security;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.util.OLog;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NoSecGuardEncrypt implements IEncrypt {
    private static final String HMAC_SHA1 = "HmacSHA1";
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String TAG = "NoSecGuardEncrypt";

    @Override
    public String sign(Context context, String appkey, String data, String authCode) {
        String secret = GlobalOrange.mAppSecret;
        String sign = null;
        if (context == null || TextUtils.isEmpty(data)) {
            OLog.e(TAG, "sign", "data is null");
            return sign;
        }
        if (TextUtils.isEmpty(secret)) {
            OLog.e(TAG, "sign", "appSecret is null");
            return sign;
        }
        OLog.d(TAG, "sign start");
        sign = hmacSha1(data, secret);
        return sign;
    }

    private String hmacSha1(String message, String secret) {
        String hash = null;
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(secret)) {
            // Both the key and the message are encoded as UTF-8 before hashing, so the same text
            // always gives the same digest.
            try {
                //创建加密实例
                Mac mac = Mac.getInstance(HMAC_SHA1);
                //创建密钥
                SecretKeySpec secreKey = new SecretKeySpec(secret.getBytes(CHARSET_UTF8), HMAC_SHA1);
                //利用密钥初始化mac(type)
                mac.init(secreKey);
                //用mac加密
                byte[] digest = mac.doFinal(message.getBytes(CHARSET_UTF8));
                // SHA-1 gives a 20-byte digest, which becomes 40 hex characters here.
                char[] result = encodeHex(digest);
                if (result != null) {
                    hash = new String(result);
                }
            } catch (Exception e) {
                OLog.e(TAG, "hmacSha1", e);
            }
        }
        return hash;
    }

    private char[] encodeHex(byte[] data) {
        int l = data.length;

        // Two characters per byte: l << 1 equals l * 2.
        char[] out = new char[l << 1];
        int i = 0;

        for (int j = 0; i < l; ++i) {
            // Masking with 0xF0 before the shift drops the sign extension of a negative byte: byte
            // -85 (0xAB) gives 0xA0 >>> 4 = 10, which is 'a', and its low nibble 0xB gives 'b'.
            out[(j++)] = DIGITS[((0xF0 & data[i]) >>> 4)];
            out[(j++)] = DIGITS[(data[i] & 0xF)];
        }

        return out;
    }
}
