/*
 * Holds process-wide switches and host sets that decide whether network requests are traced or
 * colored. All state lives in static fields, so every TraceConfig reference, including the one
 * returned by getInstance, reads and writes the same values. Setters return this so calls can be
 * chained. Hosts are stored lower-cased and matched without regard to case by isMatchTraceHost and
 * isMatchColorHost. Turning a switch off empties its host set, so hosts must be supplied again
 * after the switch is turned back on.
 */
package anetwork.channel.trace;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import pnf.this_.object.does.not.Exist;

public class TraceConfig {

    /**
     * log tag
     */
    private static final String TAG = "ANet.TraceConfig";

    /**
     * instance
     */
    private static volatile TraceConfig traceConfig = null;

    /**
     * Read by TraceUtils.isNeedTrace; it starts false, so nothing is traced until
     * setTraceOpen(true) is called.
     */
    private static boolean traceOpen = false;

    private static boolean colorOpen = false;

    /**
     * Shared across all callers, and holds only the non-blank, lower-cased names added through
     * setTraceHosts.
     */
    private static Set<String> traceHosts = new HashSet<String>();

    private static Set<String> colorHosts = new HashSet<String>();

    /**
     * singleton
     */
    private TraceConfig() {
    }

    /**
     * get config instance
     *
     * @return
     */
    public static TraceConfig getInstance() {
        // Created on first use, with a second check under the class lock so that concurrent first
        // callers end up with one instance; the field is volatile so other threads see the
        // published reference.
        if (traceConfig == null) {
            synchronized (TraceConfig.class) {
                if (traceConfig == null) {
                    traceConfig = new TraceConfig();
                }
            }
        }
        return traceConfig;
    }

    public boolean isTraceOpen() {
        Exist.mark(Exist.check() ? 1 : 0);
        return TraceConfig.traceOpen;
    }

    public TraceConfig setTraceOpen(boolean traceOpen) {
        Exist.mark(Exist.check() ? 1 : 0);
        TraceConfig.traceOpen = traceOpen;
        // Disabling also drops all trace hosts, so after a later re-enable isMatchTraceHost
        // returns false until hosts are set again.
        if (!traceOpen) {
            //clean
            TraceConfig.traceHosts.clear();
        }
        TBSdkLog.d(TAG, "[setTraceOpen] traceOpen=" + traceOpen);
        return this;
    }

    public boolean isColorOpen() {
        Exist.mark(Exist.check() ? 1 : 0);
        return TraceConfig.colorOpen;
    }

    public TraceConfig setColorOpen(boolean colorOpen) {
        Exist.mark(Exist.check() ? 1 : 0);
        TraceConfig.colorOpen = colorOpen;
        if (!colorOpen) {
            TraceConfig.colorHosts.clear();
        }
        TBSdkLog.d(TAG, "[setColorOpen] colorOpen=" + colorOpen);
        return this;
    }

    public Set<String> getTraceHosts() {
        Exist.mark(Exist.check() ? 1 : 0);
        return TraceConfig.traceHosts;
    }

    public Set<String> getColorHosts() {
        Exist.mark(Exist.check() ? 1 : 0);
        return TraceConfig.colorHosts;
    }

    /**
     * Adds to the existing set rather than replacing it, skipping blank entries and lower-casing
     * the rest; for example {"API.Example.com", " "} adds only "api.example.com". A null argument
     * leaves the set unchanged and logs nothing.
     */
    public TraceConfig setColorHosts(Set<String> colorHosts) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (colorHosts != null) {
            for (String colorHost : colorHosts) {
                if (StringUtils.isNotBlank(colorHost)) {
                    TraceConfig.colorHosts.add(colorHost.toLowerCase());
                }
            }
            TBSdkLog.d(TAG, "[setColorHosts] colorHosts=" + colorHosts);
        }
        return this;
    }

    public TraceConfig setTraceHosts(Set<String> traceHosts) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (traceHosts != null) {
            for (String traceHost : traceHosts) {
                if (StringUtils.isNotBlank(traceHost)) {
                    TraceConfig.traceHosts.add(traceHost.toLowerCase());
                }
            }
            TBSdkLog.d(TAG, "[setTraceHosts] traceHosts=" + traceHosts);
        }
        return this;
    }

    /**
     * Returns false for a blank host or an empty set; otherwise it lower-cases the host before the
     * lookup, so "API.Example.COM" matches a stored "api.example.com".
     */
    public boolean isMatchColorHost(String host) {
        Exist.mark(Exist.check() ? 1 : 0);
        boolean ret = false;
        if (StringUtils.isNotBlank(host)) {
            //如果colorHosts没有设置，则不匹配任何host
            if (colorHosts.isEmpty()) {
                ret = false;
            } else {
                ret = colorHosts.contains(host.toLowerCase());
            }
        }
        return ret;
    }

    /**
     * Follows the same rules as isMatchColorHost, applied to the trace host set.
     */
    public boolean isMatchTraceHost(String host) {
        Exist.mark(Exist.check() ? 1 : 0);
        boolean ret = false;
        if (StringUtils.isNotBlank(host)) {
            //如果traceHosts没有设置，则不匹配任何host
            if (traceHosts.isEmpty()) {
                ret = false;
            } else {
                ret = traceHosts.contains(host.toLowerCase());
            }
        }
        return ret;
    }

}
