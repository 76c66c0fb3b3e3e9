/*
 * Holds the tracking mark prefixes for the workbench profile header; all three constants share one
 * value.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile;

public class ProfileHeadUtil {
    public static final String TRACK_EXPO_MARK_PERSON = "BbuyerWorkbench_head_";
    public static final String TRACK_EXPO_MARK = "BbuyerWorkbench_head_";
    public static final String TRACK_CLICK_MARK = "BbuyerWorkbench_head_";
}
