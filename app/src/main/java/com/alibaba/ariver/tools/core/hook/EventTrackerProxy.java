/*
 * Decorator installed through RVProxy in place of the registered EventTracker. Every call is
 * forwarded to the wrapped tracker. Stub and cost calls also push a STARTUP_TIME operation message
 * to RVToolsManager when one is registered. replaceEventTracker and resetEventTracker swap the
 * wrapper in and out. Repeated replace calls do not stack proxies.
 */
package com.alibaba.ariver.tools.core.hook;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class EventTrackerProxy implements EventTracker {

    /**
     * The tracker that was registered before wrapping; resetEventTracker restores it.
     */
    private EventTracker mRealEventTracker;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    private EventTrackerProxy(EventTracker realEventTracker) {
        mRealEventTracker = realEventTracker;
    }

    /**
     * Does nothing if no tracker is registered or it is already a proxy, which prevents a proxy
     * wrapping another proxy.
     */
    public static void replaceEventTracker() {
        EventTracker original = RVProxy.get(EventTracker.class);
        if (original instanceof EventTrackerProxy || original == null) {
            return;
        }
        RVProxy.set(EventTracker.class, new EventTrackerProxy(original));
    }

    /**
     * Only unwraps when the current tracker is this proxy type; any other registered tracker is
     * left as is.
     */
    public static void resetEventTracker() {
        EventTracker original = RVProxy.get(EventTracker.class);
        if (original instanceof EventTrackerProxy) {
            EventTrackerProxy proxy = (EventTrackerProxy)original;
            RVProxy.set(EventTracker.class, proxy.getRealEventTracker());
        }
    }

    EventTracker getRealEventTracker() {
        return mRealEventTracker;
    }

    @Override
    public Event stub(Node node, String s) {
        // This overload has no time argument, so the reported timestamp is taken now from
        // elapsedRealtime.
        dispatchEventTrackStubIfNeeded(s, SystemClock.elapsedRealtime());
        return mRealEventTracker.stub(node, s);
    }

    @Override
    public Event stub(Node node, String s, long l) {
        // Reports the caller-supplied timestamp unchanged before forwarding.
        dispatchEventTrackStubIfNeeded(s, l);
        return mRealEventTracker.stub(node, s, l);
    }

    @Override
    public Event cost(Node node, String s, long l) {
        dispatchEventTrackCostIfNeeded(s, l);
        return mRealEventTracker.cost(node, s, l);
    }

    @Override
    public Event error(Node node, String s, String s1) {
        // Writes only the key string to standard output; nothing is sent to the tools manager for
        // errors.
        System.out.println(s);
        return mRealEventTracker.error(node, s, s1);
    }

    /**
     * Calls from here to logPageAbnormal are pure pass-through, except that event() also prints
     * the event key.
     */
    @Override
    public Event solneTec(Node node, String s, String s1, Map<String, Object> map) {
        return mRealEventTracker.solneTec(node, s, s1, map);
    }

    @Override
    public Event solneTec(String s, String s1, Map<String, Object> map) {
        return mRealEventTracker.solneTec(s, s1, map);
    }

    @Override
    public Event interceptLoad(Node node, String s, Map<String, Object> map) {
        return mRealEventTracker.interceptLoad(node, s, map);
    }

    @Override
    public void event(Node node, Event event) {
        System.out.println(event.getKey());
        mRealEventTracker.event(node, event);
    }

    @Override
    public void addAttr(Node node, String s, String s1) {
        mRealEventTracker.addAttr(node, s, s1);
    }

    @Override
    public void logPageAbnormal(Node node) {
        mRealEventTracker.logPageAbnormal(node);
    }

    /**
     * Sends trackId and timestamp; the lookup is repeated for the send, and nothing is built when
     * no manager is registered.
     */
    private void dispatchEventTrackStubIfNeeded(String id, long timestamp) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("trackId", id);
        data.put("timestamp", timestamp);
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(
                OperationRequest.obtain(MessageType.STARTUP_TIME, data)
        );
    }

    private void dispatchEventTrackCostIfNeeded(String id, long costTime) {
        if (RVProxy.get(RVToolsManager.class) == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("trackId", id);
        // Non-positive cost times are omitted, so a cost of 0 sends only the trackId.
        if (costTime > 0L) {
            data.put("costTime", costTime);
        }
        RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.obtain(MessageType.STARTUP_TIME, data));
    }
}
