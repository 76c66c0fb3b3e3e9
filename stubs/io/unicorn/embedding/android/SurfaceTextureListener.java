// Stand-in for the Unicorn render engine SDK interface io.unicorn.embedding.android.SurfaceTextureListener: a listener of
// the render surface's texture handed to the engine's view (the callers only hand it on). The engine itself is not here.
package io.unicorn.embedding.android;

public interface SurfaceTextureListener {
}
