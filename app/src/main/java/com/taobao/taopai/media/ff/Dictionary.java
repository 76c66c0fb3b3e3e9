/*
 * Holds a native key-value option set built from Java, either by parsing a delimited string or by
 * setting typed entries one at a time. Its package-private nPtr is read by CodecContext.open, so
 * the dictionary must still be open when passed there. close and finalize release the native side
 * only once.
 */
package com.taobao.taopai.media.ff;

import java.io.Closeable;
import java.util.Objects;

public final class Dictionary implements Closeable {
    private static native long nInitialize();

    private static native void nDispose(long nPtr);

    private static native int nParseString(long nPtr, String str, String kvSep, String pairsSep);

    private static native int nSetI(long nPtr, String key, long val);

    private static native int nSet(long nPtr, String key, String val);

    private static native int nSetSize(long nPtr, String key, int size1, int size2);

    private static native int nSetRational(long nPtr, String key, int num, int denom);

    public static final String DEFAULT_KEY_VALUE_SEP = "=";
    public static final String DEFAULT_PAIRS_SEP = ":";

    long nPtr;

    public Dictionary() {
        nPtr = nInitialize();
    }

    /**
     * Uses the default separators, so "g=30:bf=0" is meant as the two pairs g=30 and bf=0.
     */
    public int parseString(String str) {
        return parseString(str, DEFAULT_KEY_VALUE_SEP, DEFAULT_PAIRS_SEP);
    }

    public int parseString(String str, String keyValueSep, String pairsSep) {
        // The guard runs before the null checks, so a closed dictionary throws
        // IllegalStateException even when an argument is null.
        jniGuard();
        Objects.requireNonNull(str);
        Objects.requireNonNull(keyValueSep);
        Objects.requireNonNull(pairsSep);
        return nParseString(nPtr, str, keyValueSep, pairsSep);
    }

    public int set(String key, long val) {
        jniGuard();
        return nSetI(nPtr, key, val);
    }

    public int set(String key, String value) {
        jniGuard();
        return nSet(nPtr, key, value);
    }

    /**
     * Stores two integers under one key, as setRational does with a numerator and denominator;
     * like the other setters, it returns the native result code.
     */
    public int setSize(String key, int size1, int size2) {
        jniGuard();
        return nSetSize(nPtr, key, size1, size2);
    }

    public int setRational(String key, int num, int denom) {
        jniGuard();
        return nSetRational(nPtr, key, num, denom);
    }

    @Override
    public void close() {
        if (0L != nPtr) {
            nDispose(nPtr);
            nPtr = 0L;
        }
    }

    private void jniGuard() {
        if (0L == nPtr) {
            throw new IllegalStateException();
        }
    }

    @Override
    protected void finalize() {
        close();
    }
}
