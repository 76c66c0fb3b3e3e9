/*
 * Describes one GL_ARRAY_BUFFER holding a full-screen quad. Four clip-space positions are followed
 * by four texture coordinates in a single float array. TransitionRender reads positions at
 * VERTICE_OFFSET and coordinates at TEX_COORD_OFFSET.
 */
package com.taobao.gpuviewx.view.trans;

import android.opengl.GLES20;

import com.taobao.gpuviewx.base.gl.buffer.IGLBufferDescriptor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TransitionBufferDescriptor implements IGLBufferDescriptor {

    public static final String NAME = TransitionBufferDescriptor.class.getName();

    private static final float[] mVerticesData = {
            // X, Y, Z of each corner
            -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            // U, V of each corner, starting at TEX_COORD_OFFSET
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f};

    public static final int VERTICE_OFFSET = 0;
    /**
     * Byte offset of the first U value: 12 position floats times 4 bytes each gives 48.
     */
    public static final int TEX_COORD_OFFSET = 48;
    private FloatBuffer mBufferData;

    @Override
    public Buffer getData() {
        if (mBufferData == null) {
            // Built lazily on the first call: 20 floats times 32/8 bytes gives a direct 80-byte
            // buffer in native byte order, which GL reads straight from memory. The position is
            // reset to 0 so the reader starts at the first vertex.
            mBufferData = ByteBuffer.allocateDirect(mVerticesData.length * Float.SIZE / Byte.SIZE)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            mBufferData.put(mVerticesData).position(0);
        }
        return mBufferData;
    }

    @Override
    public int getSize() {
        // Same 80-byte count as the buffer allocated in getData, computed without building the
        // buffer.
        return mVerticesData.length * Float.SIZE / Byte.SIZE;
    }

    @Override
    public String getUniqueName() {
        return NAME;
    }

    @Override
    public int getTargetType() {
        return GLES20.GL_ARRAY_BUFFER;
    }

}
