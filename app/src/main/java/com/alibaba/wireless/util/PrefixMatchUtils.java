/*
 * Case-insensitive prefix test that compares only the first prefix-length characters; a prefix
 * longer than the original never matches, and null arguments throw.
 */
package com.alibaba.wireless.util;

public final class PrefixMatchUtils {

    public static boolean startsWithIgnoreCase(String original, String prefix) {
        if (original.length() >= prefix.length()) {
            String firstCharacters = original.substring(0, prefix.length());
            return firstCharacters.equalsIgnoreCase(prefix);
        }
        else {
            return false;
        }
    }
}
