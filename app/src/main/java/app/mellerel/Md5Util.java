/*
 * Turns a string into the uppercase hex form of its MD5 digest. SearchHistoryStore uses it to name
 * preference entries.
 */
package app.mellerel;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.security.MessageDigest;

public final class Md5Util {
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static transient ISurgeon $surgeonFlag;

    /**
     * A null or empty input throws, and any digest failure returns null. The bytes come from the
     * platform default charset. The 16-byte digest becomes 32 characters, two per byte: first the
     * high nibble, then the low one. Example: byte 0xAB (-85) gives (b >>> 4) & 15 = 10, which is
     * 'A', and b & 15 = 11, which is 'B'. The & 15 mask drops the sign bits that widening a
     * negative byte to int brings in.
     */
    public static String md5Hex(String string) {
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = {string};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("1", objArr);
        }
        if (TextUtils.isEmpty(string)) {
            throw new NullPointerException("originString is null");
        }
        try {
            byte[] bytes = string.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            char[] cArr = new char[digest.length * 2];
            int i = 0;
            for (byte b : digest) {
                int i2 = i;
                int i3 = i + 1;
                char[] cArr2 = hexDigits;
                cArr[i2] = cArr2[(b >>> 4) & 15];
                i = i3 + 1;
                cArr[i3] = cArr2[b & 15];
            }
            return new String(cArr);
        } catch (Exception e) {
            return null;
        }
    }
}
