/*
 * Maps page names to image-search intent actions: main_page and the empty key give quick search,
 * and zuHuoTab gives half-similar.
 */
package com.alibaba.wireless.divine_imagesearch.interceptor

interface ImageSearchAction {


    companion object ActionRegistry {
        // 快速拍立搜
        const val QUICK_IMAGE_SEARCH_ACTION = "android.alibaba.action.search.image.qsimilar"

        // 半景
        const val HALF_SIMILAR_SEARCH_ACTION = "android.alibaba.action.search.image.halfSimilar"


        /**
         * Unlisted pages return null, so callers must fall back themselves.
         */
        val actionByPage = mapOf(
            "main_page" to QUICK_IMAGE_SEARCH_ACTION,
            "zuHuoTab" to HALF_SIMILAR_SEARCH_ACTION,
            "" to QUICK_IMAGE_SEARCH_ACTION // default
        )

    }
}
