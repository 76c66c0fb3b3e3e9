// Stand-in for the AGenUI (A2UI renderer) SDK class NativeEventBridge: hands UI events from components to the rendering
// core's event channel. The native core is not here, so each event is logged and kept for
// the listener the app sets (if any).
package com.amap.agenui.render.surface;

import com.amap.agenui.render.utils.AGenUILogger;

import java.util.Arrays;

public class NativeEventBridge {
    public interface EventListener { void onEvent(String surfaceId, String event, String payload); }

    private final String surfaceId;
    private EventListener listener;

    public NativeEventBridge(String surfaceId) { this.surfaceId = surfaceId; }

    public void setEventListener(EventListener l) { listener = l; }

    private void send(String event, String payload) {
        AGenUILogger.d("NativeEventBridge", "event " + event + " of " + surfaceId + ": " + payload);
        if (listener != null) listener.onEvent(surfaceId, event, payload);
    }

    /** An event with a payload; "sync" events are sent the same way here. */
    public static void d(NativeEventBridge bridge, String event, String payload, boolean sync) { bridge.send(event, payload); }

    /** An event with several arguments, sent as a JSON array. */
    public static void emitEvent(NativeEventBridge bridge, String event, String[] args) {
        org.json.JSONArray a = new org.json.JSONArray(args == null ? java.util.Collections.emptyList() : Arrays.asList(args));
        bridge.send(event, a.toString());
    }

    /** An event with no payload. */
    public static void g(NativeEventBridge bridge, String event) { bridge.send(event, null); }
}
