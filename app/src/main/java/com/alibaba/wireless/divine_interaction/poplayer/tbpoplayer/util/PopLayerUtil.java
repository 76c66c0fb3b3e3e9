package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util;

/**
 * Sampling helpers of the pop layer: a seed string is hashed to a bucket, and a percentage decides
 * whether that bucket is in.
 */
public class PopLayerUtil {

    /** A non-negative hash of the seed (0 for null). */
    public static int hash(String seed) {
        if (seed == null) {
            return 0;
        }
        return seed.hashCode() & 0x7fffffff;
    }

    /** Whether the hashed bucket falls inside the first {@code percent} of 100 buckets (0 never, 100 always). */
    public static boolean getPercentResult(int percent, int hash) {
        if (percent <= 0) {
            return false;
        }
        if (percent >= 100) {
            return true;
        }
        return (hash % 100) < percent;
    }
}
