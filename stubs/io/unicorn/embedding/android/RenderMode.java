// Stand-in for the Unicorn (Weex 2 render engine) enum io.unicorn.embedding.android.RenderMode: how a Unicorn view draws
// (on a surface, a texture, an image, or off screen). The engine itself is not here.
package io.unicorn.embedding.android;

public enum RenderMode {
    surface, texture, image, offscreen
}
