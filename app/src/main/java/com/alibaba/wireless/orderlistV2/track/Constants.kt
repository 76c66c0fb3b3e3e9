/*
 * Defines the string keys under which order-list monitoring values are stored and reported; the
 * key written into a report is the string value, not the constant's name.
 */
package com.alibaba.wireless.orderlistV2.track

class Constants {
    companion object {
        /**
         * The nine keys named as errors here are the ones OrderMainSLSHelper.checkReport inspects,
         * and a non-empty value under any of them lets a report be sent.
         */
        const val MERGE_ASYNC_DATA_ERROR = "asyncLoadDataError"
        const val LOAD_MORE_DATA_ERROR = "loadMoreFullDataError"
        const val LOAD_MORE_DATA_SIZE = "loadMoreDataSize"
        const val LOAD_MORE_IS_END_PAGE = "loadMoreISEnd"
        const val PAGE_CACHE_ERROR = "pageCacheError"
        const val TABS_FROM_CACHE = "tabsFromCache"
        const val PAGE_START_INDEX = "pageStartIndex"
        const val PAGE_CHANGE_PATH = "pageLastSelect"
        const val UNEXPECTED_ERROR = "exceptedError"
        const val SUBMIT_ERROR = "submitError"
        const val CYBER_CART_ABILITY_ERROR = "cyberCartAbilityError"
        const val VOLUME_GET_ERROR = "volumeGetError"
        const val MERGE_DATA_SIZE = "mergeDataSize"
        const val RENDER_ULTRON_PARAM_ERROR = "renderParamsError"
        const val SHOPPING_RENDER_PARAMS_ERROR = "shoppingRenderParamsError"
        const val PAGE_RENDER_BY_CACHE = "pageRenderByCache"
    }
}
