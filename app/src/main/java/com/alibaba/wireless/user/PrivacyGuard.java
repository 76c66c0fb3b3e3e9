/*
 * Decides whether the privacy prompt is needed, using the flag and timestamp read through
 * UserPrefs and an in-memory last-access time set by callers. Each method first asks InstrumentAPI
 * whether a replacement is registered under its own id, and if so it returns the surgeon$dispatch
 * result instead of running its own body.
 */
package com.alibaba.wireless.user;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PrivacyGuard {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Held only in memory and starts at 0, so the final check in needsPrivacyPrompt stays false
     * until setLastAccessTime is called.
     */
    public static long lastAccessTime;

    public static PrivacyGuard getInstance() {
        return (PrivacyGuard) (InstrumentAPI.support($surgeonFlag, "1") ? $surgeonFlag.surgeon$dispatch("1", new Object[0]) : PrivacyGuardHolder.INSTANCE);
    }

    public static void setLastAccessTime(long time) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{Long.valueOf(time)});
        } else {
            lastAccessTime = time;
        }
    }

    public final boolean needsPrivacyPrompt() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        if (UserPrefs.getInstance().isShowPrivacyDialog()) {
            return true;
        }
        long privacyTime = UserPrefs.getInstance().getPrivacyTime();
        // 259200000 ms = three days
        if (privacyTime == 0 || System.currentTimeMillis() - privacyTime > 259200000L) {
            return true;
        }
        // Reached only when the flag is false and the stored time is recent; for example
        // privacyTime 5000 with lastAccessTime 6000 still asks, because the access came after the
        // time was stamped.
        return lastAccessTime > privacyTime;
    }

    public static final class PrivacyGuardHolder {
        public static final PrivacyGuard INSTANCE = new PrivacyGuard();
    }
}
