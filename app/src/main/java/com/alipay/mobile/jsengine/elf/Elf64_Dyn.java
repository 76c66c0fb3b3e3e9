/*
 * Byte offsets of the tag and value fields in a 64-bit dynamic entry.
 */
package com.alipay.mobile.jsengine.elf;

public final class Elf64_Dyn {

    public static final int d_tag = 0;
    public static final int d_un = 8;

}
