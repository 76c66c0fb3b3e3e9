/*
 * Stateless integer helpers, reached through one shared instance. Each helper floors its inputs at
 * zero before combining them, and none of them can return a negative value.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

public final class ClampUtils {

    @NotNull
    public static final ClampUtils instance;

    private static transient ISurgeon $surgeonFlag;

    static {
        ClampUtils clampUtils = new ClampUtils();
        instance = clampUtils;
    }

    /**
     * Floors all four arguments at zero, adds i and i4, and raises the sum to at least i3. It then
     * caps the result at i2, and the cap wins, so when i3 exceeds i2 the answer is i2. Example:
     * (5, 10, 3, 7) gives max(3, 12) = 12, then min(10, 12) = 10.
     */
    public final int clampSum(int i, int i2, int i3, int i4) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
        }
        return Math.min(i2 < 0 ? 0 : i2, Math.max(i3 < 0 ? 0 : i3, (i < 0 ? 0 : i) + (i4 < 0 ? 0 : i4)));
    }

    /**
     * Returns i2 minus i when that is zero or more, otherwise 0. For example, (4, 7) gives 3 and
     * (7, 4) gives 0.
     */
    public final int nonNegativeDiff(int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        int i3 = 0;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
        }
        int i4 = i2 - i;
        if (i4 >= 0) {
            i3 = i4;
        }
        return i3;
    }

    /**
     * Takes i minus i2 floored at zero, floors i3 at zero, and returns the larger, so i3 acts as a
     * minimum. For example, (10, 4, 2) gives 6 and (3, 8, 2) gives 2.
     */
    public final int remainingClamped(int i, int i2, int i3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        }
        int i4 = i - i2;
        if (i4 < 0) {
            i4 = 0;
        }
        if (i3 < 0) {
            i3 = 0;
        }
        return Math.max(i4, i3);
    }
}
