// Stand-in for the Unicorn (Weex 2 render engine) class io.unicorn.adapter.UnicornAdapterJNI: the bridge to the engine's
// native library. The library is not here: it never loads, so libraryLoaded answers false and the engine calls do nothing.
package io.unicorn.adapter;

public class UnicornAdapterJNI {
    private static final UnicornAdapterJNI INSTANCE = new UnicornAdapterJNI();

    public static UnicornAdapterJNI instance() { return INSTANCE; }

    /** Whether the native library is loaded: never here. */
    public boolean libraryLoaded() { return false; }

    public void init(android.content.Context context) {
        android.util.Log.i("UnicornAdapterJNI", "init: the Unicorn native library is absent");
    }

    /** The engine's figures of a page: there is no engine, so none are known (0, empty). */
    public long getUnicornMuiseFirstScreenTimeStamp(int pageId) { return 0L; }

    public long getUnicornMuiseFirstScreenAreaCoverage(int pageId) { return 0L; }

    public String getUnicornMuiseEngineTimeline(int pageId) { return ""; }

    public java.util.HashMap<String, Long> getUnicornMuiseFirstScreenTimeInfo(int pageId) { return new java.util.HashMap<>(); }

    public java.util.HashMap<String, String> getUnicornMuiseFirstScreenInfo(int pageId) { return new java.util.HashMap<>(); }

    public java.util.HashMap<String, String> getPerformanceInfo(int pageId) { return new java.util.HashMap<>(); }

    /** Native addresses of the engine's traced methods: none. */
    public long[] getTimelineTraceMethods() { return new long[0]; }

    public void destroyUnicornMuiseAdapter(Object instanceId) { }

    public void destroyUnicornWeexAdapter(Object instanceId) { }

    public void muiseDispatchViewAppearEvent(Object instanceId) { }

    public void muiseDispatchViewDisappearEvent(Object instanceId) { }
}
