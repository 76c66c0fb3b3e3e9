// Stand-in for the Unicorn render engine SDK class io.unicorn.adapter.muise.UnicornMuiseJNI. The engine itself is not here.
package io.unicorn.adapter.muise;

public class UnicornMuiseJNI {
    public static void destroyRenderEngine(long p0) { }
    public static <T> T getPerformanceInfo(long p0) { return null; }
    public static <T> T getUnicornMuiseFirstScreenInfo(long p0) { return null; }
}
