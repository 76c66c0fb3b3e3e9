/*
 * Copies floats into direct native-order byte buffers; the shorter overloads default offset to
 * zero and count to the array length.
 */
package com.taobao.taopai.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferUtil
{
    public static ByteBuffer toDirect(float[] content)
    {
        return toDirect(content, content.length);
    }

    public static ByteBuffer toDirect(float[] content, int count)
    {
        return toDirect(content, 0, count);
    }

    public static ByteBuffer toDirect(float[] content, int offset, int count)
    {
        // Each float takes four bytes, so count << 2 sizes it: 3 floats give 12 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(count << 2);
        bb.order(ByteOrder.nativeOrder());
        // Writing through the float view leaves bb's own position at zero, ready to read.
        bb.asFloatBuffer().put(content, offset , count);
        return bb;
    }

}
