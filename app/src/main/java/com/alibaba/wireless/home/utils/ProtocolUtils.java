/*
 * Each overload is picked at compile time by the argument's declared type and returns that model's
 * spmb. The only shared state is the instrumentation flag, so calls may come in any order.
 */
package com.alibaba.wireless.home.utils;

import logging.AppLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

/**
 * Reads the "spmb" value from the three protocol model types. On any failure it gives an empty
 * string instead of throwing.
 */
public class ProtocolUtils {
    /**
     * Each method checks this hook under its own id first; when it supports that id, the
     * dispatched value is returned and the local lookup is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "ProtocolUtils";

    public static String getSpmbFromPrefetchPageLayout(Protocol protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{protocol});
        }
        try {
            // A null protocol or a missing global section throws and is caught, which gives "".
            return protocol.getGlobal().getString("spmb");
        } catch (Exception e) {
            AppLogger.error(TAG, "Protocol error", e);
            return "";
        }
    }

    public static String getSpmbFromPrefetchPageLayout(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{layoutProtocolDO});
        }
        try {
            // A null layoutProtocolDO throws here and gives "", but a getter that returns null
            // passes null straight to the caller, not "".
            return layoutProtocolDO.getSpmb();
        } catch (Exception e) {
            AppLogger.error(TAG, "LayoutProtocolDO error", e);
            return "";
        }
    }

    public static String getSpmbFromPrefetchPageLayout(PageProtocol pageProtocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{pageProtocol});
        }
        try {
            // Same rule as above: only exceptions are turned into "", never a null spmb.
            return pageProtocol.getSpmb();
        } catch (Exception e) {
            // The log message names the failing model type, so the three overloads can be told
            // apart in the logs.
            AppLogger.error(TAG, "PageProtocol error", e);
            return "";
        }
    }
}
