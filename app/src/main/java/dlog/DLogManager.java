package dlog;

import java.util.HashMap;

import app.dlog.DLog;

/**
 * The log configuration scanned from a debug QR code: it is applied to {@link DLog} (which then
 * writes the lines it kept back), and the scan itself is logged with its address and config.
 */
public final class DLogManager {
    private DLogManager() {
    }

    public static void applyConfig(String config) {
        DLog.setDLogConfig(config);
    }

    public static void reportScan(HashMap<String, String> scan) {
        DLog.logInfo("DLOG_CONFIG_SCAN", "", "dlog config scanned", null, scan);
    }
}
