// Stand-in for the mtop SDK class mtopsdk.mtop.global.SDKUtils: time corrected by the server offset
// (XState "t_offset", seconds; 0 when no server told one).
package mtopsdk.mtop.global;

import mtopsdk.xstate.XState;

public class SDKUtils {
    public static long getTimeOffset() {
        try {
            return Long.parseLong(XState.getTimeOffset());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Corrected time in seconds. */
    public static long getCorrectionTime() {
        return System.currentTimeMillis() / 1000 + getTimeOffset();
    }

    public static long getCorrectionTimeMillis() {
        return getCorrectionTime() * 1000;
    }
}
