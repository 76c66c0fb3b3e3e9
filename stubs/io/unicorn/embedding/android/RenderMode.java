// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.RenderMode. The engine itself is not here.
package io.unicorn.embedding.android;

public class RenderMode {
    public static Object image;
    public static Object surface;
    public static Object texture;
}
