/*
 * Creates GL textures and vertex buffers from camera NV21 frames, float arrays and bitmaps.
 * Methods starting with "do" call GLES20 at once, so they must run on the thread whose GL context
 * is current, usually inside a task on the DefaultCommandQueue. fromFloatArray instead returns an
 * ArrayBuffer right away and enqueues the upload on that queue, so its id is only valid once the
 * queued task has run. doCreateTexture(String) loads the bitmap through the BitmapLoader and hands
 * it to the Bitmap overload.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.api.media.android.BitmapLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class BufferFactory {

    private static final String TAG = "BufferFactory";

    private final DefaultCommandQueue commandQueue;
    private final BitmapLoader bitmapLoader;

    public BufferFactory(DefaultCommandQueue commandQueue, BitmapLoader bitmapLoader) {
        this.commandQueue = commandQueue;
        this.bitmapLoader = bitmapLoader;
    }

    /**
     * Returns two textures: index 0 holds the Y plane and index 1 the interleaved chroma plane, so
     * shaders sampling the frame need both bindings.
     */
    public Texture[] doCreateNV21(AtomicRefCounted<ByteBuffer> nv21, int width, int height) {
        Texture[] images = new Texture[] { new Texture(), new Texture() };
        doUploadNV21(images, nv21, width, height);
        return images;
    }

    private void doUploadNV21(Texture[] tex, AtomicRefCounted<ByteBuffer> data, int width, int height) {
        final int alignment = 1;
        GLES20.glPixelStorei(0x0cf5, alignment);

        int[] ids = new int[2];
        GLES20.glGenTextures(2, ids, 0);
        tex[0].id = ids[0];
        tex[1].id = ids[1];

        ByteBuffer nv21 = data.get();

        // Plane offsets are taken from the buffer's current position, not from zero, so a buffer
        // positioned past a header still works.
        int start = nv21.position();
        // y
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0].id);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, nv21);
        // uv
        nv21.position(width * height + start);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[1].id);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, nv21);
        // Restores the position so the caller sees the buffer unchanged before the holder is
        // released.
        nv21.position(start);

        data.release();
    }

    /**
     * Creates an array buffer whose contents are uploaded on the command queue.
     *
     * @param data vertex data
     * @return the array buffer
     */
    public ArrayBuffer fromFloatArray(float[] data) {
        // The buffer has no id yet. It is set when the queued doUpload runs, so draws using it
        // must be enqueued after this call.
        final ArrayBuffer buffer = new ArrayBuffer(commandQueue);
        commandQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                doUpload(buffer, data);
            }
        });
        return buffer;
    }

    public ArrayBuffer doCreateArrayBuffer(float[] data) {
        return doCreateArrayBuffer(FloatBuffer.wrap(data));
    }

    public ArrayBuffer doCreateArrayBuffer(Buffer data) {
        final ArrayBuffer buffer = new ArrayBuffer(commandQueue);
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        buffer.id = ids[0];
        // FloatBuffer.wrap gives a buffer whose remaining count equals the array length, so the
        // whole array is sent with GL_STATIC_DRAW.
        buffer.doUpdate(data, data.remaining(), GLES20.GL_STATIC_DRAW);
        return buffer;
    }

    public ArrayBuffer doCreateArrayBuffer(int size, int usage) {
        final ArrayBuffer buffer = new ArrayBuffer(commandQueue);
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        buffer.id = ids[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id);
        // A null data pointer allocates size bytes of storage with no contents, to be filled
        // later.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, size, null, usage);
        return buffer;
    }

    private void doUpload(ArrayBuffer buffer, float[] data) {
        int[] ids = new int[1];
        GLES20.glGenBuffers(1, ids, 0);
        buffer.id = ids[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id);
        FloatBuffer bb = FloatBuffer.wrap(data);
        // The size argument is in bytes, hence length times Float.BYTES: 8 floats give 32 bytes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.length * Float.BYTES, bb, GLES20.GL_STATIC_DRAW);
    }

    public Texture doCreateTexture(String source) throws Exception {
        // blockingGet waits for the load on the calling thread, so the caller is blocked until the
        // bitmap is ready.
        Object bitmap = this.bitmapLoader.loadBitmap(source).blockingGet();
        Bitmap texture = this.bitmapLoader.getBitmap(bitmap);

        try {
            return doCreateTexture(texture);
        } finally {
            // The bitmap is handed back in finally, so it is released even if the upload throws.
            this.bitmapLoader.releaseBitmap(bitmap);
        }
    }

    /**
     * Creates a texture from given bitmap.
     *
     * @param bitmap a non-recycled bitmap object
     * @return a texture object
     */
    public Texture doCreateTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(ids.length, ids, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // The bitmap's own pixel format and size decide the texture's. No filter or wrap
        // parameters are set here; DrawPass.doUpdateSampler sets them when a sampler is applied.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        Texture texture = new Texture();
        texture.id = ids[0];
        return texture;
    }
}
