// Stand-in for the LWP (long-link IM protocol) SDK class UserIdProvider: the user id on the link and the encoding of message ids.
package com.selrovel.protocol.util;

import com.selrovel.protocol.Config;

public final class UserIdProvider {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private UserIdProvider() {}

    /** The logged-in user id ("openId@domain"), empty when not logged in. */
    public static String getUserId() { return Config._UID; }

    /** The low two bytes of a sequence number, high byte first. */
    public static byte[] toBytes(int value) { return new byte[]{(byte) (value >>> 8), (byte) value}; }

    /** Bytes as lower-case hex text. */
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        return sb.toString();
    }
}
