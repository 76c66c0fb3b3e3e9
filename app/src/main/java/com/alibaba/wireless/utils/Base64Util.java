/*
 * Decodes Base64 text whose '=' padding has been replaced by a fixed placeholder, and returns the
 * bytes as UTF-8 text.
 */
package com.alibaba.wireless.utils;

import Decoder.BASE64Decoder;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class Base64Util {
    private transient static ISurgeon $surgeonFlag;

    private static final String ENCODE_CHARSET = "UTF-8";
    private static final String REPLACE_STR = "abcdefg";

    public static String decodeBase64(String encodedStr) {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{encodedStr});
        }


        String enStr = encodedStr;

        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(enStr)) {
            return enStr;
        }

        // 占位串还原为 Base64 填充符
        enStr = enStr.replaceAll(REPLACE_STR, "=");

        // On any decode or charset failure the string with the placeholder already replaced is
        // returned instead of the original input; replaceAll reads the placeholder as a regex,
        // which matches literally because it has no special characters.
        try {
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] bytes = decoder.decodeBuffer(enStr);

            return new String(bytes, ENCODE_CHARSET);
        } catch (Exception e) {
            return enStr;
        }
    }
}
