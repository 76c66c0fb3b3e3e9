/*
 * Holds process-wide static flags for showing the last photo on the search input page;
 * SearchLastPhotoUtils.ForegroundToBackground resets both booleans to false.
 */
package com.alibaba.wireless.search.aksearch.inputpage.util;

public class SearchInputLastPhotoConfig {
    public static boolean isShowLastPhoto = false;
    public static boolean requestPermission = false;
    public static final int SEARCH_INPUT_PAGE_STATE_FOR_START = 101;
    public static final int SEARCH_INPUT_PAGE_STATE_FOR_STOP = 102;
    public static int searchInputState = 102;
}
