/*
 * Names the string keys used for search request parameters, one constant per key.
 */
package com.alibaba.wireless.search.refactor.constant

object ParamConstants {
    const val KEY: String = "key"
    const val KEYWORD: String = "keyword"
    const val KEYWORDS: String = "keywords"
    const val PLACEHOLDER: String = "placeholder"
    const val CATEGORY: String = "category"
    @Deprecated("")
    @JvmField
    val SCENE_NAME: String = "sceneName"
    @Deprecated("")
    @JvmField
    val SEARCH_SCENE: String = "searchScene"
    const val SHOW_SUGGEST: String = "show_suggest"
    const val TAGS: String = "tags"
    const val SHOW_ANIM: String = "showAnim"
    const val FILT_ID: String = "filtId"
    const val SOURCE: String = "source"
    const val VERTICAL_PRODUCT_FLAG: String = "verticalProductFlag"
    const val SUB_SCENE: String = "subScene"
    /**
     * 多标签
     */
    const val FILT_OFFER_TAGS: String = "filtOfferTags"

    const val TAB_CODE: String = "tabCode"
}
