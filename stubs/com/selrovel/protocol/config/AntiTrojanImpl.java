// Stand-in for the LWP (long-link IM protocol) SDK class AntiTrojanImpl: packs an upload's checkpoint set (which fragments are done) into one long and back.
package com.selrovel.protocol.config;

import java.util.BitSet;

public final class AntiTrojanImpl {
    private AntiTrojanImpl() {}

    /** The first 64 checkpoints as the bits of a long; an empty or null set is 0. */
    public static long encode(BitSet points) {
        if (points == null) return 0L;
        long[] words = points.toLongArray();
        return words.length == 0 ? 0L : words[0];
    }

    public static BitSet decode(long points) {
        return BitSet.valueOf(new long[]{points});
    }
}
