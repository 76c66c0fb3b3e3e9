/*
 * Maps a progress fraction to reshaped fractions. Each method clamps its input to 0..1 first, and
 * each result also stays within 0..1.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

public final class ProgressEasing {

    @NotNull
    public static final ProgressEasing instance;

    private static transient ISurgeon $surgeonFlag;

    static {
        ProgressEasing progressEasing = new ProgressEasing();
        instance = progressEasing;
    }

    /**
     * Scales the clamped input by 1160, subtracts 380, divides by 780 and clamps again. The result
     * stays at 0 until the input reaches about 0.328 and reaches 1 at input 1. For example, 0.5
     * gives (580 - 380) / 780 ≈ 0.256.
     */
    public final float delayedProgress(float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Float) surgeon.surgeon$dispatch("3", new Object[]{this, Float.valueOf(f)})).floatValue();
        }
        return RangesKt.coerceIn(((RangesKt.coerceIn(f, 0.0f, 1.0f) * 1160.0f) - 380.0f) / 780.0f, 0.0f, 1.0f);
    }

    /**
     * A two-segment line: up to 0.63 it rises to 0.46058, and the second segment adds the
     * remaining 0.53942, so 1 maps to exactly 1. For example, 0.315 gives 0.5 × 0.46058 = 0.23029.
     */
    public final float easeOutCurve(float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Float) surgeon.surgeon$dispatch("1", new Object[]{this, Float.valueOf(f)})).floatValue();
        }
        float a = RangesKt.coerceIn(f, 0.0f, 1.0f);
        if (a <= 0.63f) {
            return (a / 0.63f) * 0.46058f;
        }
        return ((a - 0.63f) / 0.37f) * 0.53942f + 0.46058f;
    }

    /**
     * Multiplies by 1160 and divides by 420, capped at 1, so any input from about 0.362 upward
     * returns 1. For example, 0.25 gives 290 / 420 ≈ 0.690.
     */
    public final float linearProgress(float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Float) surgeon.surgeon$dispatch("2", new Object[]{this, Float.valueOf(f)})).floatValue();
        }
        float a = RangesKt.coerceIn(f, 0.0f, 1.0f) * 1160.0f;
        float f2 = a / 420.0f;
        if (f2 > 1.0f) {
            return 1.0f;
        }
        return f2;
    }
}
