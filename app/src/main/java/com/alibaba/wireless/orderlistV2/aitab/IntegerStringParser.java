/*
 * Converts a string to a Long only when it is written as a plain non-negative decimal integer. It
 * uses one shared instance and a regex compiled once in the static initializer.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntegerStringParser {

    // non-negative integers without leading zeros
    @NotNull
    public static final Regex NUMBER_PATTERN;

    @NotNull
    public static final IntegerStringParser instance;

    private static transient ISurgeon $surgeonFlag;

    static {
        IntegerStringParser parser = new IntegerStringParser();
        instance = parser;
        NUMBER_PATTERN = new Regex("0|[1-9][0-9]*");
    }

    /**
     * Regex.matches needs the whole string to match. Signs, spaces and leading zeros such as "007"
     * therefore give null, and so does null input. A digit string too long for a long, such as
     * "99999999999999999999", passes the regex but toLongOrNull still returns null.
     */
    @Nullable
    public final Long parseNumber(@Nullable String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this, str});
        } else if (str == null || !NUMBER_PATTERN.matches(str)) {
            return null;
        } else {
            return StringsKt.toLongOrNull(str);
        }
    }
}
