/*
 * Collects the string constants that search code uses as parameter names, default values and page
 * addresses, so that callers share one spelling for each. The class holds only static final String
 * fields and has no methods or state. The zero-result history click shows how they combine: it
 * reads VERTICAL_PRODUCT_FLAG from the intent and appends it after SEARCH_RESULT_URL and a
 * hand-written "key" parameter to build the navigation URL.
 */
package com.alibaba.wireless.search.dynamic.data;

/**
 * 所有涉及筛选内容的key
 */
public class FilterConstants {
    public static final String EMPTY = "";
    //全部筛选key
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String TRADE = "trade";
    public static final String QUANTITY_BEGIN = "quantityBegin";
    public static final String OPERATION_TAGS = "operationTags";
    public static final String PRICE_START = "priceStart";
    public static final String PRICE_END = "priceEnd";
    public static final String SOURCE = "source";
    public static final String SALE = "sale";
    public static final String TAGS = "tags";
    public static final String ACTIVITY_TYPE = "activityType";
    public static final String DESCEND_ORDER = "descendOrder";
    public static final String EXTEND_KEY = "extendKeywords";
    public static final String FEATURE = "feature";
    /**
     * Each field is a compile-time constant, so Java inlines its value into calling classes, and a
     * changed value reaches them only after they are recompiled.
     */
    public static final String ZERO_DEFAULT = "0";
    public static final String OPERATION_TAGS_NAME = "operationTagsName";

    /**
     * Has the same host as SEARCH_RESULT_URL; the two values differ only in the path segment
     * before index.htm.
     */
    public static final String SEARCH_INPUT_URL = "http://search.m.market.example/input/index.htm";
    /**
     * Callers append "?key=" directly to this value, so it must not carry a query string of its
     * own.
     */
    public static final String SEARCH_RESULT_URL = "http://search.m.market.example/index.htm";

    public static final String CATEGORY_NAMES = "categoryNames";
    public static final String FEATURE_PAIR_NAMES = "featurePairNames";
    public static final String FILTER_NAMES = "filterNames";
    public static final String FEATURE_PAIR = "featurePair";
    /**
     * Same value as FILTID. Both names address one parameter, so changing one alone would split
     * them.
     */
    public static final String FILT_ID = "filtId";
    public static final String H5_PARAMS = "h5Params";
    public static final String CATEGORY_ID = "categoryId";
    /**
     * Despite the name URL, the value is the parameter name "jump_url", not an address.
     */
    public static final String URL = "jump_url";
    public static final String SHOW_SUGGEST = "show_suggest";
    public static final String SORT_TYPE = "sortType";
    public static final String IS_PREFETCH = "isPrefetch";
    public static final String CATEGORY = "category";
    public static final String POST_CATEGORY_ID = "postCategoryIds";
    public static final String KEYWORD = "keyword";
    public static final String COMMON_FILTID = "commonFiltId";
    /**
     * PRICE_H and PRICE_L are distinct strings from PRICE_START and PRICE_END, so a lookup with
     * one pair does not find values stored under the other.
     */
    public static final String PRICE_H = "priceH";
    public static final String PRICE_L = "priceL";
    /**
     * Decimal form of ZERO_DEFAULT. The two strings are not equal, so a comparison has to use the
     * form that the source produced.
     */
    public static final String ZERO_DEFAULT_DECIMAL = "0.00";
    public static final String QUICK_FILTID = "quickFiltId";
    public static final String FILTID = "filtId";
    public static final String FILT_OFFER_TAGS = "filtOfferTags";
    public static final String KEYWORDS = "keywords";
    /**
     * The zero-result history click uses this one string both as the intent key it reads and as
     * the query name it writes, as in "index.htm?key=shoes&verticalProductFlag=" followed by the
     * read value.
     */
    public static final String VERTICAL_PRODUCT_FLAG = "verticalProductFlag";
    public static final String SECOND_STEP_TYPE = "secondStepType";
    public static final String SUPER_ORIGIN = "super_origin";
    public static final String SUB_VERTICAL_PRODUCT_FLAG = "subVerticalProductFlag";
    public static final String TAB_ID = "tabId";
    public static final String TAB_CODE = "tabCode";
    /**
     * Matches the literal "key" query name that the zero-result history click builds.
     */
    public static final String KEY = "key";
    public static final String FROM_OFFER_ID = "fromOfferId";
    public static final String PROCATEGORY_IDS = "proCategoryIds";
    public static final String PROCATEGORY_FILT = "proCategoryFilt";
    public static final String UNIQFIELD = "uniqfield";
    public static final String TRACE_ID = "traceId";
    public static final String SUB_SCENE = "subScene";
    public static final String SORT_TYPE_NORMAL = "normal";
    
}
