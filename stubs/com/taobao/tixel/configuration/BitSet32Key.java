// Stand-in for the Tixel media SDK class com.taobao.tixel.configuration.BitSet32Key: the name of a 32-bit flag-set
// setting, its default, and the names of its bits with their values (a setting lists bit names).
package com.taobao.tixel.configuration;

public final class BitSet32Key {
    public final String name;
    public final int defaultValue;
    public final String[] bitNames;
    public final int[] bitValues;

    private BitSet32Key(String name, int defaultValue, String[] bitNames, int[] bitValues) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.bitNames = bitNames;
        this.bitValues = bitValues;
    }

    public static BitSet32Key of(String name, int defaultValue, String[] bitNames, int[] bitValues) {
        return new BitSet32Key(name, defaultValue, bitNames, bitValues);
    }
}
