/*
 * Two stateless integer rules shared through one instance. In both, whether i equals i3 decides
 * how i2 is used.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

public final class PositionRules {

    @NotNull
    public static final PositionRules instance;

    private static transient ISurgeon $surgeonFlag;

    static {
        PositionRules positionRules = new PositionRules();
        instance = positionRules;
    }

    /**
     * Returns false when i4 is zero or negative, or when i equals i3 and i2 has reached i4.
     * Otherwise it returns true, so any positive i4 with i different from i3 gives true. For
     * example, (2, 3, 2, 3) is false and (2, 2, 2, 3) is true.
     */
    public final boolean hasRemaining(int i, int i2, int i3, int i4) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)})).booleanValue();
        } else if (i4 <= 0 || (i == i3 && i2 >= i4)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * When i equals i3, returns i2 floored at zero plus one; otherwise it returns 1. For example,
     * (4, 2, 4) gives 3 and (4, -5, 4) gives 1.
     */
    public final int nextStep(int i, int i2, int i3) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)})).intValue();
        } else if (i == i3) {
            return Math.max(i2, 0) + 1;
        } else {
            return 1;
        }
    }
}
