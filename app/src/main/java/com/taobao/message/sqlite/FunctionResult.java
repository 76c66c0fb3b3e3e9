/*
 * Immutable tagged result for a custom function, in which type names the one field that holds the
 * answer and the other fields stay 0 or an empty string. The class is Serializable and kept by the
 * shrinker through @Keep.
 */
package com.taobao.message.sqlite;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FunctionResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int TYPE_INT = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_STRING = 3;
    /**
     * Compare against the TYPE_* constants: new FunctionResult(5L) picks the long constructor,
     * giving type 1, longValue 5 and intValue 0, while new FunctionResult(5) gives type 0.
     */
    public final int type;
    public final int intValue;
    public final long longValue;
    public final double doubleValue;
    public final String stringValue;

    public FunctionResult(int res) {
        type = TYPE_INT;
        intValue = res;
        longValue = 0;
        doubleValue = 0;
        stringValue = "";
    }
    public FunctionResult(long res) {
        type = TYPE_LONG;
        intValue = 0;
        longValue = res;
        doubleValue = 0;
        stringValue = "";
    }
    public FunctionResult(double res) {
        type = TYPE_DOUBLE;
        intValue = 0;
        longValue = 0;
        doubleValue = res;
        stringValue = "";
    }
    public FunctionResult(String res) {
        type = TYPE_STRING;
        intValue = 0;
        longValue = 0;
        doubleValue = 0;
        stringValue = res;
    }
}
