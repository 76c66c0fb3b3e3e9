/*
 * Byte offsets of the tag and value fields in a 32-bit ELF dynamic entry.
 */
package com.alipay.mobile.jsengine.elf;

public final class Elf32_Dyn {

    public static final int d_tag = 0;
    public static final int d_un = 4;

}
