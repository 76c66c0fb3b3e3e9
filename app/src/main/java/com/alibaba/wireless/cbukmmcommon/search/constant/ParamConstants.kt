/*
 * Holds the string keys used for search request and filter parameters, plus a lookup table that
 * translates filter keys to parameter names. The table is filled in the object's init block, which
 * runs on first access to a non-const member such as FILTER_KEY_MAPPING, so readers see it already
 * filled. Const values are inlined at use sites and do not trigger that block.
 */
package com.alibaba.wireless.cbukmmcommon.search.constant

import java.util.HashMap

object ParamConstants {
    const val TRACE_ID = "traceId"
    const val CATEGORY = "categoryId"
    const val SOURCE = "source"
    const val SORT_TYPE = "sortType"
    const val KEY = "key"
    const val KEYWORD = "keyword"
    const val TAGS = "tags"
    const val PASS_PARAMS = "passParams"
    const val SUB_SCENE = "subScene"
    const val TEXT_RIGHT = "TEXT-RIGHT"
    /**
     * Mutable and public; several aliases share one target, e.g. "category" and "catflat" both map
     * to "categoryId", and "feature" maps to "featurePair".
     */
    val FILTER_KEY_MAPPING = HashMap<String, String>()
    const val PRICE_START = "priceStart"
    const val PRICE_END = "priceEnd"
    const val PRICE_TYPE = "priceType"
    const val SN_TYPE = "snKey"
    const val QUANTITY_BEGIN = "quantityBegin"
    const val INPUT_PRICE = "inputPrice"
    const val URL = "originalUrl"
    const val PROVINCE = "province"
    const val CITY = "city"
    const val POST_CATEGORY_ID = "postCategoryId"
    const val FILT_ID = "filtId"
    const val FEATURE_PAIR = "featurePair"
    const val MULTIMRTAID = "multi_meta_id"
    const val KEYWORDS = "keywords"
    const val DESCEND_ORDER = "descendOrder"
    const val HIDDEN_PHOTO = "hiddenPhoto"
    const val PRICE = "price"
    const val PLACEHOLDER = "placeholder"
    const val SHOW_ANIM = "showAnim"
    @Deprecated("") const val SEARCH_SCENE = "searchScene"
    @Deprecated("") const val SCENE_NAME = "sceneName"
    const val TAB_CODE = "tabCode"
    const val PAGE_ID = "pageId"
    const val VERTICAL_PRODUCT_FLAG = "verticalProductFlag"
    const val FILT_OFFER_TAGS = "filtOfferTags"
    const val SHOW_SUGGEST = "show_suggest"

    init {
        FILTER_KEY_MAPPING[FILT_ID] = FILT_ID
        FILTER_KEY_MAPPING[POST_CATEGORY_ID] = POST_CATEGORY_ID
        FILTER_KEY_MAPPING["feature"] = FEATURE_PAIR
        FILTER_KEY_MAPPING[FEATURE_PAIR] = FEATURE_PAIR
        FILTER_KEY_MAPPING[CITY] = CITY
        FILTER_KEY_MAPPING["category"] = CATEGORY
        FILTER_KEY_MAPPING["catflat"] = CATEGORY
        // feature_price has no constant of its own and maps to itself.
        FILTER_KEY_MAPPING["feature_price"] = "feature_price"
        FILTER_KEY_MAPPING[PRICE] = PRICE
        FILTER_KEY_MAPPING[QUANTITY_BEGIN] = QUANTITY_BEGIN
        FILTER_KEY_MAPPING[MULTIMRTAID] = MULTIMRTAID
        FILTER_KEY_MAPPING[SN_TYPE] = SN_TYPE
    }
}
