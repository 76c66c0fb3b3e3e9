/*
 * Packs msb and lsb into one long, with msb as the high half; masking lsb stops its sign bits from
 * filling that half.
 */
package com.taobao.tixel.jni;

public class NativeSupport {

    static public long getAddress(int msb, int lsb) {
        return (((long) msb) << 32) | (lsb & 0xffffffffL);
    }
}
