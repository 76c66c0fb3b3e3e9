/*
 * Hands each thread its own DecimalFormat, built from pattern on that thread's first get and
 * rounding toward negative infinity; setting pattern afterwards leaves formatters already built
 * unchanged.
 */
package com.taobao.qui.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

final class PatternDecimalFormatLocal extends ThreadLocal<DecimalFormat> {
    String pattern;

    @Override
    protected DecimalFormat initialValue() {
        DecimalFormat formatter = new DecimalFormat(pattern);
        formatter.setRoundingMode(RoundingMode.FLOOR);
        return formatter;
    }
}
