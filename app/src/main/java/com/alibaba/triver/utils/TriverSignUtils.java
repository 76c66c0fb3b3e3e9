/*
 * Builds a signature string from a list of values, and provides the MD5 and hex helpers it relies
 * on plus a case-insensitive sort. generateSignStr joins the values and hashes them with
 * stringToMD5, which in turn uses bytesToHex. It then hands the digest to the security proxy for
 * encryption. sortString returns a set's strings in case-insensitive order.
 */
package com.alibaba.triver.utils;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TriverSignUtils {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * 生成签名方法
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String generateSignStr(List<String> list) {
        // Each value is followed by "\n", so ["a","b"] becomes "a\nb\n". That text is UTF-8
        // encoded, Base64 encoded without line breaks, MD5-hashed to hex and then encrypted; any
        // exception is logged and null is returned.
        try {
            StringBuilder builder = new StringBuilder();
            for (String cTempStr : list) {
                builder.append(cTempStr);
                builder.append("\n");
            }
            String cTempMD5 = stringToMD5(Base64.encodeToString(builder.toString().getBytes("utf-8"), Base64.NO_WRAP));
            return RVProxy.get(ISecurityProxy.class).encryptString(cTempMD5);
        } catch (Exception e) {
            RVLogger.e("SignUtils", "generateSignStr error", e);
        }
        return null;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null if hashing fails.
     */
    public static String stringToMD5(String str) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes("utf-8"));
            result = bytesToHex(bytes);
        } catch (Throwable e) {
            RVLogger.e("CommonUtils", "stringToMD5 error", e);
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so adding 256 restores the range 0-255: byte -1 becomes 255
            // and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Pads one-digit values so each byte gives two characters: 5 becomes "05".
            if (digital < 16) {
                md5str.append(0);
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }


    /**
     * Insertion sort by compareToIgnoreCase into a new list, leaving the set unchanged. Each
     * string goes before the first element that compares greater, so ties keep iteration order:
     * {"b","A","a"} iterated in that order gives [A, a, b].
     */
    public static List<String> sortString(Set<String> set) {

        List<String> strings = new ArrayList<String>();

        for (String str : set) {

            if (strings.isEmpty()) {
                strings.add(str);
            } else {
                if (str.compareToIgnoreCase(strings.get(0)) < 0) {
                    strings.add(0, str);
                } else {
                    int size = strings.size();
                    int position = -1;
                    // Starts at 1 because index 0 was already checked; if no element compares
                    // greater, position stays -1 and the string is appended.
                    for (int i = 1; i < size; i++) {
                        if (str.compareToIgnoreCase(strings.get(i)) < 0) {
                            position = i;
                            break;
                        }
                    }
                    if (position > 0) {
                        strings.add(position, str);
                    } else {
                        strings.add(str);
                    }
                }
            }

        }
        return strings;
    }

}
