/*
 * Inserts a GPU fence into the command stream of the current GL context when constructed.
 * enqueueTo makes the server wait on it with glWaitSync, which orders GPU work without blocking
 * the CPU. close deletes the fence once, and an id of 0 marks it as closed.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES30;

import com.taobao.tixel.logging.Log;

class FenceSyncES3 extends FenceSync {
    final private static String TAG = "GL";

    private long id;

    public FenceSyncES3(DefaultCommandQueue commandQueue) {
        super(commandQueue);
        id = GLES30.glFenceSync(GLES30.GL_SYNC_GPU_COMMANDS_COMPLETE, 0);
    }

    @Override
    void enqueueTo(DefaultCommandQueue commandQueue) {
        // An invalid sync is only logged; the wait is still issued afterwards.
        if (!GLES30.glIsSync(id)) {
            Log.fe(TAG, "invalid sync: %d", id);
        }
        GLES30.glWaitSync(id, 0, GLES30.GL_TIMEOUT_IGNORED);
    }

    @Override
    public synchronized void close() {
        if (0 != id) {
            GLES30.glDeleteSync(id);
            id = 0;
        }
    }
}
