/*
 * Shared log tag and the page sizes for first and later search pages.
 */
package com.alibaba.wireless.v5.v6search.constant;

public class SearchConstant {
    public static final String TAG = "v6_search";

    public static final int FIRST_PAGE_SIZE = 10;
    public static final int PAGE_SIZE = 10;
}
