// Stand-in for the IM SDK class Base64 (com.alibaba.mobileim.channel.util.Base64): the channel's Base64 coder; flags as android.util.Base64's, which does the work.
package com.alibaba.mobileim.channel.util;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String text, int flags) {
        return android.util.Base64.decode(text, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
