package com.alibaba.wireless.buyerorder.track

/**
 * Keys for BuyerOrderMainSLSHelper's monitor map. Each string is the field name in the reported
 * map, so changing a value renames that field. Only the keys listed in checkReport cause a report
 * to be sent. The other keys appear only alongside one of those.
 */
class Constants {
    /**
     * These are const vals in a companion object, so Java callers see them as static fields on
     * Constants.
     */
    companion object {

        /**
         * 1.tabs原始配置出错
         */
        const val TABS_ORIGIN_CONFIG_ERROR = "tabsOriginConfigError"

        /**
         * 2.未预期的异常
         */
        const val UNEXPECTED_ERROR = "exceptedError"

        /**
         * 3.页面protocol请求接口异常
         */
        const val PAGE_PROTOCOL_RECEIVED_ERROR = "pageProtocolReceivedError"

        /**
         * 4.Page URL is error
         */
        const val PAGE_URL_ERROR = "pageUrlError"

        /**
         * 5.列表组件加载失败
         */
        const val LIST_COMPONENT_LOAD_FAIL = "listComponentLoadFail"

        /**
         *  6.addCart button clicked something wrong
         */
        const val ACTION_ERROR_ADD_CART = "actionErrorAddCart"

        /**
         *  7. buyAgain button clicked something wrong
         */
        const val ACTION_ERROR_BUY_AGAIN = "actionErrorBuyAgain"

        /**
         *  8.modify address something wrong
         */
        const val ACTION_ERROR_MODIFY_ADDRESS = "actionErrorModifyAddress"

        /**
         *  9.extend good something wrong
         */
        const val ACTION_ERROR_EXTEND_GOODS = "actionErrorExtendGoods"

        /**
         * 10.more btn clicked some thing wrong
         */
        const val ACTION_ERROR_MORE = "actionErrorMore"

        /**
         * 11.select btn clicked something wrong
         */
        const val ACTION_ERROR_SELECT = "actionErrorSelect"

        /**
         *  12.share select btn clicked something wrong
         */
        const val ACTION_ERROR_SHARE_SELECT = "actionErrorShareSelect"

        /**
         *  13. subPage dataList size is equal zero
         */
        const val SUB_PAGE_DATA_SIZE = "subPageDataSize"

        /**
         * more search button click some thing wrong
         */
        const val ACTION_ERROR_SEARCH = "actionErrorSearch"

        /**
         * updateWWRedDot fail
         */
        const val UPDATE_WW_RED_DOT_ERROR = "updateWWRedDOTError"


    }
}
