/*
 * String constants, one shared key per app area. Each is its field name in lower case and starts
 * with "tag_skip", so callers need not repeat the literals.
 */
package com.alibaba.wireless.common;

public class SkipKey {
    public static final String TAG_SKIP = "tag_skip";
    public static final String TAG_SKIP_CATEGORY = "tag_skip_category";
    public static final String TAG_SKIP_HOME = "tag_skip_home";
    public static final String TAG_SKIP_LIVE = "tag_skip_live";
    public static final String TAG_SKIP_MRO_LIVE = "tag_skip_mro_live";
    public static final String TAG_SKIP_MY_ALI = "tag_skip_my_ali";
    public static final String TAG_SKIP_PLUS_VIP = "tag_skip_plus_vip";
    public static final String TAG_SKIP_PRODUCT_LIST = "tag_skip_product_list";
    public static final String TAG_SKIP_SEARCH = "tag_skip_search";
    public static final String TAG_SKIP_SERVICE = "tag_skip_service";
    public static final String TAG_SKIP_STUDY = "tag_skip_study";
    public static final String TAG_SKIP_WW = "tag_skip_ww";
}
