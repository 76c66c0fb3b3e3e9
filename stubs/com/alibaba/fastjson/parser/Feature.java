// Stand-in for fastjson's com.alibaba.fastjson.parser.Feature: options of reading. UseBigDecimal
// keeps decimals as BigDecimal (else Double); the others are accepted and change nothing here.
package com.alibaba.fastjson.parser;

public enum Feature {
    UseBigDecimal,
    IgnoreCheckClose,
    FieldBased;

    public final int mask;

    Feature() {
        mask = 1 << ordinal();
    }

    public final int getMask() {
        return mask;
    }

    public static int of(Feature[] features) {
        int value = 0;
        if (features != null) {
            for (Feature feature : features) {
                if (feature != null) {
                    value |= feature.mask;
                }
            }
        }
        return value;
    }
}
