package com.alibaba.wireless.privatedomain.track;

import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Real-time reporting of the private domain's logs (a JSON list of log objects). Logs handed in
 * before {@link #init()} wait in a queue and go out when it is called; afterwards each batch goes
 * out at once as one tracking event.
 */
public class RealtimeReport {
    private static final String PAGE = "PrivateDomain";
    private static final String EVENT = "realtime_report";

    private static final RealtimeReport INSTANCE = new RealtimeReport();

    private final List<String> pending = new ArrayList<>();
    private boolean inited;

    public static RealtimeReport getInstance() {
        return INSTANCE;
    }

    public void init() {
        List<String> queued;
        synchronized (this) {
            if (inited) {
                return;
            }
            inited = true;
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        for (String logs : queued) {
            send(logs);
        }
    }

    /** Reports the logs (a JSON list), or keeps them until {@link #init()}. */
    public void report(String logs) {
        synchronized (this) {
            if (!inited) {
                pending.add(logs);
                return;
            }
        }
        send(logs);
    }

    private void send(String logs) {
        Map<String, String> args = new HashMap<>();
        args.put("logs", logs);
        DataTrack.getInstance().customEvent(PAGE, EVENT, args);
    }
}
