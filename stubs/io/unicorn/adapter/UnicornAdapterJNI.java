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

    public void destroyUnicornMuiseAdapter(Object instanceId) { }

    public void destroyUnicornWeexAdapter(Object instanceId) { }

    public void muiseDispatchViewAppearEvent(Object instanceId) { }

    public void muiseDispatchViewDisappearEvent(Object instanceId) { }
}
