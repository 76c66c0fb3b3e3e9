// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.engine.systemchannels.UnicornChannel: an engine's
// channel to its page script and renderer. It keeps the listeners it is given; the engine is not here, so the frames,
// pixel checks, events and method calls it would pass on reach nothing and are logged.
package io.unicorn.embedding.engine.systemchannels;

import android.util.Log;

public class UnicornChannel {
    private static final String TAG = "UnicornChannel";

    private boolean eventConsumptionBlocked;
    private com.taobao.android.weex_framework.ui.GestureStateListener gestureStateListener;
    private io.unicorn.embedding.android.GestureEventListener gestureEventListener;
    private com.taobao.android.weex_framework.ui.IRenderComponent.OverscrollListener overscrollListener;

    public void setEventConsumptionMode(boolean block, com.taobao.android.weex_framework.ui.GestureStateListener stateListener,
            io.unicorn.embedding.android.GestureEventListener eventListener) {
        this.eventConsumptionBlocked = block;
        this.gestureStateListener = stateListener;
        this.gestureEventListener = eventListener;
    }

    public boolean isEventConsumptionBlocked() { return eventConsumptionBlocked; }

    public void setOnOverscrollListener(com.taobao.android.weex_framework.ui.IRenderComponent.OverscrollListener listener) {
        this.overscrollListener = listener;
    }

    public void forceBeginFrame() { Log.i(TAG, "begin frame: no engine to draw it"); }

    public void refreshPixelCheckTime() { Log.i(TAG, "pixel check: no engine to run it"); }

    public void stopPixelCheck() { Log.i(TAG, "stop pixel check: no engine runs one"); }

    public void stopListScroll() { Log.i(TAG, "stop list scroll: no engine scrolls one"); }

    public void invokeMethod(String name, Object attachment) {
        Log.i(TAG, "method " + name + ": no page script to receive it");
    }

    /** Drops the listeners it keeps. */
    public void clear() {
        gestureStateListener = null;
        gestureEventListener = null;
        overscrollListener = null;
        eventConsumptionBlocked = false;
    }
}
