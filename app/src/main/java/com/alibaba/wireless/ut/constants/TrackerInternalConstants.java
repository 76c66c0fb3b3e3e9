/*
 * Shared string keys and integer trigger codes for the tracking code.
 */
package com.alibaba.wireless.ut.constants;

public class TrackerInternalConstants {
    public static final String EXPOSED_TAG                  = "is_bk";              // 当前View是否已经被曝光
    public static final String LIST_INDEX_TAG               = "indexOfList";        // 列表中的索引

    public static final String CHILD_EXPO_LIST              = "childExpoList";      // childView列表
    /**
     * Same literal as the "alias" key that DataAttachCenter.dataFetchForConfig puts in its result
     * map.
     */
    public static final String CONFIG_ALIAS                 = "alias";
    public static final String PAGE_NAME                    = "exposurePageName";

    public static final String P4P_IMPRESSION_EURL          = "p4pImpressionEurl";
    public static final String P4P_OFFER_ID                 = "p4pOfferId";
    /**
     * The three trigger codes are the distinct values 0, 1 and 2, so a trigger can be told apart
     * by plain int comparison.
     */
    public static final int TRIGGER_VIEW_CHANGED            = 0;
    public static final int TRIGGER_WINDOW_CHANGED          = 1;
    public static final int TRIGGER_PAGE_REFRESH            = 2;
}
