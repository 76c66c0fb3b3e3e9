/*
 * Defines string constants, one a key name and one a separator.
 */
package com.alibaba.wireless.guess;

public class GuessConstants {

    public static final String KEY_STR_SHARE_SEARCH_WORD = "KEY_STR_SHARE_SEARCH_WORD";

    public static final String KEY_STR_SHARE_SPLIT = "_88_99_00_";

}
