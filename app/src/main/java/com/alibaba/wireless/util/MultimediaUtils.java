/*
 * Holds two public long constants named appKey and userId.
 */
package com.alibaba.wireless.util;

public class MultimediaUtils {

    public static final long appKey = 2477735;
    public static final long userId = 2056153381;
}
