/*
 * Routes count events to listeners registered by integer event type, keeping one list per type in
 * a map that subclasses can reach. Listeners are called in the order they were added. A listener
 * added twice is called twice, and removeListener drops one occurrence per call.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;

public class TriverCountDispatcher implements RVCountDispatcher {

    protected HashMap<Integer, ArrayList<Listener>> listeners = new HashMap<>();

    static {
        Dog.watch(5, "com.alibaba.ariver:ariver-jsapi-mtop");
        Dog.watch(2, "com.taobao.android:triver_inside");
    }

    @Override
    public void dispatch(Event event) {
        ArrayList<Listener> startListeners = listeners.get(event.getType());
        // A type that was never registered is only logged. A type whose listeners were all removed
        // keeps its empty list, so its events dispatch silently.
        if (startListeners == null) {
            RVLogger.e("TriverCountDispatcher", "limbo!!");
            return;
        }
        for (int i = 0; i < startListeners.size(); ++i) {
            Listener l = startListeners.get(i);
            // addListener accepts null, so null entries are skipped here.
            if (l != null) {
                l.onEvent(event);
            }
        }
    }

    @Override
    public void addListener(int type, Listener l) {
        ArrayList<Listener> startListeners = listeners.get(type);
        if (startListeners == null) {
            startListeners = new ArrayList<>();
            startListeners.add(l);
            listeners.put(type, startListeners);
        } else {
            startListeners.add(l);
        }
    }

    @Override
    public void removeListener(int type, Listener l) {
        ArrayList<Listener> startListeners = listeners.get(type);
        if (startListeners != null) {
            startListeners.remove(l);
        }
    }
}
