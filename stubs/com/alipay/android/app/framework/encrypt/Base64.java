package com.alipay.android.app.framework.encrypt;

// Stand-in for the payment SDK class com.alipay.android.app.framework.encrypt.Base64: standard Base64 of bytes
// (no line breaks), done with java.util.Base64.
public class Base64 {
    public static String encode(byte[] data) {
        return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return text == null ? null : java.util.Base64.getMimeDecoder().decode(text);
    }
}
