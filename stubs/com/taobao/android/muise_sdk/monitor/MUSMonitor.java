// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.monitor.MUSMonitor: the timing monitor of
// one instance. It keeps, per phase (0 prepare, 1 render, 2 refresh), the time samples by name (start/end pairs and
// committed times), and the detail dims and times; report logs them, as there is no monitoring service here.
package com.taobao.android.muise_sdk.monitor;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class MUSMonitor {
    private static final String TAG = "MUSMonitor";

    /** The samples of one timing name: how many and their sum, in milliseconds. */
    public static class Count {
        private long total;
        private int count;

        public synchronized void add(long ms) { total += ms; count++; }

        public synchronized int count() { return count; }

        public synchronized long total() { return total; }

        /** The mean of the samples, 0 when there are none. */
        public synchronized double avg() { return count == 0 ? 0 : (double) total / count; }

        @Override public String toString() { return "Count{n=" + count + ", total=" + total + "}"; }
    }

    private final Map<Integer, Map<String, Count>> phases = new HashMap<>();
    private final Map<String, Long> started = new HashMap<>();
    private final Map<String, String> detailDims = new HashMap<>();
    private final Map<String, Long> detailTimes = new HashMap<>();

    /** What the constructor was given. */
    protected Object[] args = new Object[0];

    public MUSMonitor() {
    }

    public MUSMonitor(com.taobao.android.muise_sdk.MUSInstance p0) {
        this.args = new Object[] {p0};
    }

    private synchronized Map<String, Count> phase(int phase) {
        Map<String, Count> m = phases.get(phase);
        if (m == null) {
            m = new HashMap<>();
            phases.put(phase, m);
        }
        return m;
    }

    /** Adds a time sample under the name in the phase. */
    public synchronized void commitTime(int phase, String name, long ms) {
        Count c = phase(phase).get(name);
        if (c == null) {
            c = new Count();
            phase(phase).put(name, c);
        }
        c.add(ms);
    }

    public synchronized void start(int phase, String name) {
        started.put(phase + ":" + name, System.currentTimeMillis());
    }

    public void end(int phase, String name) { endWithTimestamp(phase, name, System.currentTimeMillis()); }

    /** Ends a start of the same phase and name at the time given; an end with no start is ignored. */
    public synchronized void endWithTimestamp(int phase, String name, long timestamp) {
        Long s = started.remove(phase + ":" + name);
        if (s != null) commitTime(phase, name, timestamp - s);
    }

    /** The render phase's samples by name (each value a Count), never null. */
    public synchronized Map<String, Count> getRenderSummary() {
        Map<String, Count> m = new HashMap<>(phase(1));
        if (!m.containsKey("main_time_all")) m.put("main_time_all", new Count());
        return m;
    }

    public synchronized void setDetailDims(String key, String value) { if (key != null) detailDims.put(key, value); }

    /** A dimension of the instance (as setDetailDims). */
    public void commitDim(String key, String value) { setDetailDims(key, value); }

    public synchronized void setDetailTime(String key, long time) { if (key != null) detailTimes.put(key, time); }

    /** No monitoring service here: the samples and details are logged. */
    public synchronized void report() {
        Log.i(TAG, "phases " + phases + " dims " + detailDims + " times " + detailTimes);
    }

    public static void reportModuleInvoke(String module, String method, String args) {
        Log.d(TAG, "module " + module + "." + method + " invoked");
    }
}
