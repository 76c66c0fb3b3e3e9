/*
 * Shared string constants for the factory-finding filter: KEY_ values are key names, NAME_ values
 * are Chinese display labels for the filter tabs and options, and LOCATE_DESC is the text that
 * explains the location permission request.
 */
package com.alibaba.wireless.home.findfactory.util;

public class Constant {
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_CITY = "city";
    public static final String KEY_FILTER = "filter";
    public static final String KEY_LATITUDE= "latitude";
    /**
     * KEY_LEAF_CATE and KEY_LEAF_CATEGORY are separate keys with different values ("leafCate"
     * versus "leafCategory"), so they are not interchangeable.
     */
    public static final String KEY_LEAF_CATE = "leafCate";
    public static final String KEY_LEAF_CATEGORY = "leafCategory";
    public static final String KEY_LONGITUDE= "longitude";
    public static final String KEY_MAIN_CATEGORY = "mainCate";
    public static final String KEY_ORIGIN = "origin";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_SORT = "sort";

    public static final String LOCATE_DESC = "为帮助根据您的位置推荐您附近工厂，您需要授权我们使用您的位置权限，拒绝后星河商城将无法为您提供该项服务。";

    public static final String NAME_ALL_AREA = "所有地区";
    public static final String NAME_CATEGORY = "所有类目";
    public static final String NAME_FILTER = "筛选";
    public static final String NAME_MAIN_CATEGORY = "主营类目";
    public static final String NAME_ORIGIN = "所在地";
    public static final String NAME_SORT = "综合排序";

    public static final String VALUE_NULL = "";
}
