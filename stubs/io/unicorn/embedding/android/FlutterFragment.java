// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.FlutterFragment. The engine itself is not here.
package io.unicorn.embedding.android;

public class FlutterFragment {
    public static <T> T withCachedEngine(Class p0, String p1) { return null; }
}
