/*
 * Wraps a single reusable Texture as a DeviceImageHost. set overwrites its id, target and
 * transform in place instead of allocating per frame. The constructor takes an extra reference
 * that nothing in this class releases, and the recycle callback only logs a warning. acquireImage
 * hands out the same texture each time, adding a reference.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.tixel.logging.Log;

public class ExternalImageHost extends DeviceImageHost {
    private static final String TAG = "ExternalImageHost";

    private final AtomicRefCounted<Texture> image;

    public ExternalImageHost() {
        image = new AtomicRefCounted<>(new Texture(), (ref, unused) -> onRecycle(ref, unused));
        image.addRef();
        state = 1;
    }

    public void set(int target, int texId, float[] transform) {
        final Texture tex = image.get();
        tex.id = texId;
        tex.target = target;
        // ignore the sampler
        tex.sampler = null;

        // Copies exactly matrix.length values, so transform must hold at least that many.
        System.arraycopy(transform, 0, matrix, 0, matrix.length);
    }

    private void onRecycle(AtomicRefCounted<Texture> obj, int unused) {
        Log.w(TAG, "bogus recycle attempt");
    }

    @Override
    public AtomicRefCounted<Texture> acquireImage() {
        return image.addRef();
    }

    @Override
    public void setImageSize(int width, int height) {
        // ignore
    }
}
