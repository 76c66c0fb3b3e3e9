// Stand-in for the Unicorn render engine SDK class io.unicorn.view.TextureRegistry: hands out the textures platform
// views draw into, each with its own id. The render engine that would composite them is not here: an entry keeps its
// id and a detached android.graphics.SurfaceTexture, and release frees it.
package io.unicorn.view;

import java.util.concurrent.atomic.AtomicLong;

public class TextureRegistry {
    private final AtomicLong nextId = new AtomicLong();

    /** A new texture entry with the next id. */
    public io.unicorn.view.TextureRegistry.SurfaceTextureEntry createSurfaceTexture() {
        return new SurfaceTextureEntry(nextId.getAndIncrement());
    }

    public static class SurfaceTextureEntry {
        private final long id;
        private android.graphics.SurfaceTexture surfaceTexture;
        private boolean released;

        public SurfaceTextureEntry(long id) { this.id = id; }

        /** The texture's id in the registry. */
        public long id() { return id; }

        /** The texture the view draws into (made detached on first use; null once released). */
        public synchronized android.graphics.SurfaceTexture surfaceTexture() {
            if (released) return null;
            if (surfaceTexture == null) surfaceTexture = new android.graphics.SurfaceTexture(false);
            return surfaceTexture;
        }

        public synchronized void release() {
            released = true;
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }
}
