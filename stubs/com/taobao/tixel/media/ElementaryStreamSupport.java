// Stand-in for the Tixel media SDK class com.taobao.tixel.media.ElementaryStreamSupport: no elementary-stream parser here: parse finds no parameter set and getU8 answers each field's default (not found).
package com.taobao.tixel.media;

public class ElementaryStreamSupport {
    public ElementaryStreamSupport() { }
    public static int getU8(java.nio.ByteBuffer p0, int p1, int p2, int p3) { return p3; }
    public static java.nio.ByteBuffer parse(int p0, java.nio.ByteBuffer p1) { return null; }
}
