/*
 * Supplies the vertex data for a unit square as a GL_ARRAY_BUFFER. The data is one block of 20
 * floats: 12 X, Y, Z positions first, then 8 U, V texture coordinates. The block is handed out as
 * a direct, native-order FloatBuffer that is built on first use, and getSize reports its length in
 * bytes.
 */
package com.taobao.gpuviewx.internal.descriptors.buffer;

import android.opengl.GLES31;

import com.taobao.gpuviewx.base.gl.buffer.IGLBufferDescriptor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class RectangleImageVerticesBufferDescriptor implements IGLBufferDescriptor {

    public static final String NAME = RectangleImageVerticesBufferDescriptor.class.getName();

    public static final int VERTICE_OFFSET = 0;

    /**
     * Byte offset of the U, V block: 4 vertices × 3 floats × 4 bytes = 48.
     */
    public static final int TEX_COORD_OFFSET = 3 * 4 * 4;

    private static final float[] mVerticesData = {
            // four X, Y, Z positions
            0.f, 0.f, 0.f,
            1.f, 0.f, 0.f,
            1.f, 1.f, 0.f,
            0.f, 1.f, 0.f,
            // four U, V texture coordinates
            0.f, 0.f,
            1.f, 0.f,
            1.f, 1.f,
            0.f, 1.f,
    };

    private FloatBuffer mBufferData;

    @Override
    public int getSize() {
        // Byte length of the whole block: 20 floats × 4 bytes = 80 (the × 8 / 8 cancels out).
        return mVerticesData.length * 4 * 8 / 8;
    }

    @Override
    public Buffer getData() {
        // Built once on the first call, then the same buffer is returned every time after.
        if (mBufferData == null) {
            FloatBuffer buffer = ByteBuffer.allocateDirect(mVerticesData.length
                    * 4 * 8 / 8).order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            // flip sets the limit to 20 and the position to 0, so a reader sees every float from
            // the start.
            buffer.put(mVerticesData).flip();
            mBufferData = buffer;
        }
        return mBufferData;
    }

    @Override
    public int getTargetType() {
        return GLES31.GL_ARRAY_BUFFER;
    }

    @Override
    public String getUniqueName() {
        return NAME;
    }
}
