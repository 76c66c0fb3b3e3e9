/*
 * Holds the string error codes that QSimilarLogger passes to DLog, grouped by leading digits.
 * 1xxxxx marks caller parameter problems, 201xxx the main request path, and 202xxx consuming
 * response data for particular page regions. QSimilarLogger itself uses REQUEST_PARAMS_ERROR,
 * AB_KEY_RESPOND_ERROR, RESPONSE_ERROR and CONSUME_DATA_ERROR directly. Any other code reaches the
 * log only when a caller supplies it as an "errorCode" map entry.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.log

/**
 * Codes are strings because QSimilarLogger passes them unchanged as DLog's String errorCode
 * argument.
 */
object SimilarErrorCode {
    // 100000 - 199999：调用方传参问题

    /**
     * 图片搜图请求参数不正确
     */
    const val REQUEST_PARAMS_ERROR = "100000"

    /**
     * 获取搜索ABKey异常
     */
    const val AB_KEY_RESPOND_ERROR = "10000"

    // 200000 - 299999：数据链路功能问题

    /**
     * MTOP协议栈/MTOP接口/应用网关内部系统异常
     */
    const val MAIN_MTOP_SYS_ERROR = "201003"

    /**
     * 消费主链接返回的 data 数据异常
     */
    const val CONSUME_DATA_ERROR = "202000"

    /**
     * 头部区域整行组件数据异常
     */
    const val HEADER_REGION_COMPONENT_DATA_ERROR = "202002"

    /**
     * 消费产品列表数据异常
     */
    const val MAIN_OFFER_LIST_DATA_ERROR = "202005"

    /**
     * 消费加载更多产品列表数据异常
     */
    const val LOAD_MORE_OFFER_LIST_DATA_ERROR = "202006"

    /**
     * 消费排序数据异常
     */
    const val SORT_DATA_ERROR = "202008"

    /**
     * 中区整区渲染异常
     */
    const val MIDDLE_COMPONENT_DATA_ERROR = "202010"

    /**
     * 类目数据异常
     */
    const val CATEGORY_DATA_ERROR = "202011"


    /**
     * 下拉刷新数据异常
     */
    const val REFRESH_OFFER_LIST_DATA_ERROR = "202012"

    // 主链路收集

    /**
     * 图搜服务出错
     */
    const val RESPONSE_ERROR = "201000"

    /**
     * mtop通道网络异常
     */
    const val MAIN_MTOP_NET_ERROR = "201002"

    /**
     * 返回成功，但响应序列化异常
     */
    const val MAIN_RESPONSE_SERIALIZATION_ERROR = "201004"

    /**
     * 返回成功，主key data数据异常
     */
    const val MAIN_RESPONSE_KEY_DATA_ERROR = "201005"

    // 专有区收集 20xxxx
    /**
     * 背景区域整区组件数据异常
     */
    const val BACKGROUND_IMAGE_DATA_ERROR = "202015"

    /**
     * 头部组件数据异常
     */
    const val HEAD_COMPONENT_DATA_ERROR = "202016"

    /**
     * 图搜sn数据异常
     */
    const val SN_DATA_ERROR = "202013"

    /**
     * 局部刷新组件数据异常
     */
    const val REGION_UPDATE_OFFER_LIST_DATA_ERROR = "202014"

}
