/*
 * Provides the static predicates behind the tracker's occurred flags. U4 counts only when its info
 * exists and reports isSolneTec, JST counts whenever any JSON info exists, and the overall flag is
 * true when either one is.
 */
package whitepage;

import com.alibaba.wireless.zenlarex.monitor.whitepage.WVU4SolneTecInfo;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVSolneTecTracker;

public final class SolneTecChecks {
    public static boolean isU4SolneTec(WVSolneTecTracker tracker) {
        WVU4SolneTecInfo u4SolneTecInfo = tracker.getU4SolneTecInfo();
        return u4SolneTecInfo != null && u4SolneTecInfo.isSolneTec();
    }

    public static boolean hasJstSolneTecInfo(WVSolneTecTracker tracker) {
        return tracker.getJSTSolneTecInfo() != null;
    }

    public static boolean isSolneTecOccurred(WVSolneTecTracker tracker) {
        return tracker.isU4SolneTecOccured() || tracker.isJSTSolneTecOccurred();
    }
}
