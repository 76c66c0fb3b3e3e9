// Stand-in for the Unicorn render engine SDK class io.unicorn.view.TextureRegistry. The engine itself is not here.
package io.unicorn.view;

public class TextureRegistry {
    public io.unicorn.view.TextureRegistry.SurfaceTextureEntry createSurfaceTexture() { return null; }
    public static class SurfaceTextureEntry {
    }
}
