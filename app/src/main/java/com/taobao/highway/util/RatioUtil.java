/*
 * Makes deterministic percentage rollout decisions by hashing a key with MD5 into a bucket from 0
 * to precision-1, and opens only when the bucket is below percent. isOpenCPP hashes only the
 * config key, so every device reaches the same answer for that key. isOpen hashes the device utdid
 * plus a distinguishing string, so each device gets a stable answer per feature. An empty input, a
 * non-positive percent or precision, or any exception yields false.
 */
package com.taobao.highway.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.highway.Highway;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;

public class RatioUtil {

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }

    public static boolean isOpenCPP(int percent, int precision, String confKey) {
        if (TextUtils.isEmpty(confKey)) {
            return false;
        }

        if (percent <= 0 || precision <= 0) {
            return false;
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytesOftext = confKey.getBytes();
            byte[] result = md5.digest(bytesOftext);

            // Only the first 8 digest bytes are kept, and BigInteger.intValue then keeps the low
            // 32 bits of them, which are digest bytes 4 to 7.
            byte[] cutBytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                cutBytes[i] = result[i];
            }

            BigInteger bi = new BigInteger(1, cutBytes);
            int fold = bi.intValue();
            // With percent 10 and precision 100, bucket 37 stays closed and bucket 7 opens, so
            // about one key in ten is open.
            int hashIndex = Math.abs(fold) % precision;

            return hashIndex < percent;

        } catch (Exception exception) {
        }

        return false;
    }

    public static boolean isOpen(int percent, int precision, String distinguish) {
        if (TextUtils.isEmpty(distinguish)) {
            return false;
        }

        if (percent <= 0 || precision <= 0) {
            return false;
        }

        // getUtdid returns an empty string when there is no context or the lookup throws, and that
        // keeps the feature closed.
        String utdid = getUtdid();
        if (TextUtils.isEmpty(utdid)) {
            return false;
        }

        try {
            utdid = utdid + distinguish;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytesOftext = utdid.getBytes();
            byte[] result = md5.digest(bytesOftext);

            byte[] cutBytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                cutBytes[i] = result[i];
            }

            BigInteger bi = new BigInteger(1, cutBytes);
            int fold = bi.intValue();
            int hashIndex = Math.abs(fold) % precision;

            return hashIndex < percent;

        } catch (Exception exception) {
        }
        return false;
    }

    public static String getUtdid() {
        Context context = Highway.getContext();
        if (context == null) {
            return "";
        }

        String result = "";
        try {
            result = UTDevice.getUtdid(context);
        } catch (Exception exception) {
        }

        return result;
    }
}
