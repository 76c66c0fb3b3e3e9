/*
 * Process-wide registry of HttpDnsEventListener objects. fireHttpDnsEventListener passes an event
 * to each registered listener in registration order, on the caller's thread.
 */
package com.zenrelin.httpdns;

import java.util.ArrayList;
import java.util.List;

public class ManagerListener {

    private ManagerListener() {
        listeners = new ArrayList<HttpDnsEventListener>();
    }

    public static ManagerListener getInstance() {
        return Singleton.instance;
    }

    /**
     * Holder class: the single instance is created by class initialization on the first
     * getInstance call.
     */
    private static class Singleton {
        static ManagerListener instance = new ManagerListener();
    }

    private List<HttpDnsEventListener> listeners = null;

    public int getCountListener() {
        return listeners != null ? listeners.size() : 0;
    }

    public void addHttpDnsEventListener(HttpDnsEventListener l) {
        listeners.add(l);
    }

    public void deleteHttpDnsEventListener(HttpDnsEventListener l) {
        listeners.remove(l);
    }

    public void fireHttpDnsEventListener(DnsEvent cue) {
        for (HttpDnsEventListener l : listeners) {
            l.getMessageFromHttpDns(cue);
        }
    }
}
