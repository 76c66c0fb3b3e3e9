/*
 * Key names for entries in NewShopMainSLSHelper's monitor map. The error keys, together with
 * ITEM_FRAGMENT_PRE_INIT and RETRY_REFRESH_PAGE, are the ones checkReport looks for when deciding
 * whether a snapshot is logged. PAGE_URL, NEED_PREFETCH and the COMPONENT_*_DATA keys are context
 * values that never trigger a log on their own.
 */
package com.alibaba.wireless.shop.ext

class Constants {
    companion object {
        const val PAGE_URL = "pageUrl"
        const val ERROR_PAGE_URL = "errorPageUrl"
        const val ERROR_MEMBER_ID = "errorMemberId"
        const val ERROR_PARSE_PARAM_FOLLOW = "errorParseParamFollow"
        const val ERROR_ITEM_FRAGMENT_INIT = "errorItemFragmentInit"
        const val RETRY_REFRESH_PAGE = "retryRefreshPage"
        const val ITEM_FRAGMENT_PRE_INIT = "itemFragmentPreInit"
        /**
         * The key written to the map is the string value, which differs from the constant's name.
         */
        const val ERROR_OUTLINE_FRAME_DATA = "errorOutlineParamData"

        /**
         * 是否需要预取
         */
        const val NEED_PREFETCH = "needPrefetch"

        /**
         * outlineFrameData 为空
         */
        const val COMPONENTS_IS_EMPTY = "componentsIsEmpty"

        /**
         * 顶部背景错误
         */
        const val ERROR_COMPONENT_BG_BANNER = "componentBgBannerError"

        /**
         * 顶部导航错误
         */
        const val ERROR_COMPONENT_NAVIGATOR = "componentNavigatorError"

        /**
         * 头部信息错误
         */
        const val ERROR_COMPONENT_HEADER = "componentHeaderError"

        /**
         * Nav渲染错误
         */
        const val ERROR_COMPONENT_NAV = "componentNavError"

        /**
         * Neither key is in checkReport's list, so these entries are only sent alongside an error
         * key.
         */
        const val COMPONENT_BG_BANNER_DATA = "componentBgBannerData"
        const val COMPONENT_NAV_DATA = "componentNavData"

        /**
         * 未预期的错误
         */
        const val UNEXPECTED_ERROR = "unExpectedError"
    }
}
