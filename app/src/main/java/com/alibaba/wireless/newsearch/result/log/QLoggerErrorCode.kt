package com.alibaba.wireless.newsearch.result.log

/**
 * Codes are strings because QLogger hands them to DLog unchanged as the code. Within a section,
 * x00000 or xx1000-style values serve as fallbacks; the finer codes reach a log only when a caller
 * passes them as errorCode.
 */
object QLoggerErrorCode {

    /**
     * 1.0 输入错误
     */
    const val AB_KEY_GET_ERROR = "10000" //1.1	检索页	请求ab_key为空	10000

    const val REQUEST_PARAMS_ERROR = "100000"//1.2	检索页	请求参数错误	100000

    /**
     * 2.0 数据错误
     * 2.1 数据请求
     * 2.1.0 请求出现异常
     */

    const val RESPONSE_ERROR = "201000"//2.1.1	检索页	请求网络数据失败	201000
    /**
     * Within 2010xx the tens digit gives the request: 0 main, 1 paging, 2 load more. The units
     * digit gives the failure: 2 net, 3 system, 4 serialization, 5 key data, 6 innermap. For
     * example, 201023 is a load-more system failure.
     */
    const val MAIN_KEYWORDS_ERROR = "201001"//2.1.1.1	检索页	主接口keyWords失败	201001
    const val MAIN_MTOP_NET_ERROR = "201002"//2.1.1.2	检索页	主接口mtop网络失败	201002
    const val MAIN_MTOP_SYS_ERROR = "201003"//2.1.1.3	检索页	主接口mtop系统失败	201003
    const val MAIN_RESPONSE_SERIALIZATION_ERROR = "201004"//2.1.1.4	检索页	主接口处理返回数据序列化失败	201004
    const val MAIN_RESPONSE_KEY_DATA_ERROR = "201005"//2.1.1.5	检索页	主接口返回关键key数据失败	201005
    const val MAIN_RESPOND_INNERMAP_NULL_ERROR = "201006"//2.1.1.6	检索页	主接口返回关键key数据的innermap collections为空	201006
    const val MAIN_RESPOND_HIT_EMPTY_ERROR = "201007"//2.1.1.7	检索页	主接口命中空内容（没有商品数据）	201007

    const val PAGE_MTOP_NET_ERROR = "201012"//2.1.1.12	检索页	翻页接口mtop网络失败	201012
    const val PAGE_MTOP_SYS_ERROR = "201013"//2.1.1.13	检索页	翻页接口mtop系统失败	201013
    const val PAGE_RESPONSE_SERIALIZATION_ERROR = "201014"//2.1.1.14	检索页	翻页接口处理返回数据序列化失败	201014
    /**
     * getDataFromNetFailed drops this code when tabCode is findFactoryTab or findMellerelTab.
     */
    const val PAGE_RESPONSE_KEY_DATA_ERROR = "201015"//2.1.1.15	检索页	翻页接口返回关键key数据失败	201015
    const val PAGE_RESPOND_INNERMAP_NULL_ERROR = "201016"//2.1.1.16	检索页	翻页接口返回关键key数据的innermap collections为空	201016

    const val LOAD_MORE_MTOP_NET_ERROR = "201022"//2.1.1.22	检索页	加载更多接口mtop网络失败	201022
    const val LOAD_MORE_MTOP_SYS_ERROR = "201023"//2.1.1.23	检索页	加载更多接口mtop系统失败	201023
    const val LOAD_MORE_RESPONSE_SERIALIZATION_ERROR = "201024"//2.1.1.24	检索页	加载更多接口处理返回数据序列化失败	201024
    const val LOAD_MORE_RESPONSE_KEY_DATA_ERROR = "201025"//2.1.1.25	检索页	加载更多接口返回关键key数据失败	201025

    /**
     * 2.2 数据消费
     */
    const val CONSUME_DATA_ERROR = "202000"
    //    2.2.1	检索页	头部数据错误		202000
    const val HEADER_ITEM_MODEL_ERROR = "202002"
    /**
     * The 2.2.x methods in QLogger fall back to 202000. The 20200x sub-codes appear only when
     * passed in inputArgs as errorCode.
     */
    const val HEADER_MODEL_ERROR = "202003"//2.2.1.1	检索页	头部绑定Model错误	202003

    //    2.2.2	检索页	返回页面数据错误		202000
    const val PAGE_PROTOCOL_LIST_ERROR = "202004"//2.2.2.1	检索页	返回原始protocol消费错误	202004
    const val MAIN_PROTOCOL_LIST_ERROR = "202005"

    //    2.2.3	检索页	加载更多数据错误		202000
    const val LOAD_MORE_COMPONENT_LIST_ERROR = "202006"//2.2.3.1	检索页	添加到正式结果的列表错误	202006

    //    2.2.4	检索页	tab数据错误		202000
    const val TAB_DATA_ERROR = "202007"

    //    2.2.5  排序数据错误
    const val SORT_DATA_ERROR = "202008"// 排序数据错误

    //    2.2.5	检索页	切换tab数据错误		202000
    const val SELECTED_TAB_ERROR="202009"// 切换tab数据错误


    /**
     * 3.0	页面错误
     */
    const val CONTAINER_RENDER_ERROR = "300000"
    //    3.1	检索页	微金渲染页面失败

    const val WEEX_PAGE_ERROR = "301000"
    const val WEEX_ULR_ERROR = "301001"//3.1.2	检索页	微金url错误	301001
    const val WEEX_REFRESH_ERROR = "301002"//3.1.3	检索页	微金刷新错误	301002
    const val WEEX_RENDER_ERROR = "301003"//3.1.4	检索页	微金展示错误	301003

    //    3.2	检索页	H5渲染页面失败
    const val H5_PAGE_ERROR = "302000"
    const val H5_RENDER_URL_ERROR = "302001"//3.2.2	检索页	H5URL错误	302001
    const val H5_RENDER_WEBVIEW_ERROR = "302002"//3.2.3	检索页	H5展示错误	302002

    /**
     * 4.0	组件解析
     */
    const val COMPONENT_RENDER_ERROR = "400000"

    /**
     * 5.0	智能刷新
     */

    const val SMART_REFRESH_ERROR = "500000"//所有的刷新错误 基础错误
    const val SMART_REFRESH_EXP_SWITCH_OFF_ERROR = "500001"//1.2智能刷新实验未开启错误
    const val SMART_REFRESH_INTERVAL_TOO_SHORT_ERROR = "500002"
    /**
     * This is the fallback of smartRefreshSuccess. 500000 is the fallback of smartRefreshFailed.
     */
    const val SMART_REFRESH_CODE = "500003"//1.4智能刷新成功 code=500003
    const val SMART_REFRESH_LESS_MORE_ERROR = "500004"//1.5访问的在刷新楼层前面或刷新楼层中疑似没更多结果错误
    const val SMART_REFRESH_FILTER_ERROR = "500006"//2.2所点击/存在后续滚动事件刷新楼层存在筛选项 过滤错误
    const val SMART_REFRESH_UNEXPOSED_COUNT_ERROR = "500007"// 4、算法认为用户没有看到守卫楼层错误
    const val SMART_REFRESH_SCROLL_DISTANCE_ERROR = "500008"
    const val SMART_REFRESH_EXPOSED_KEY_INVALID_ERROR = "500009"//5.7.1
    const val SMART_REFRESH_CLICK_KEY_INVALID_ERROR = "500010"//5.7.2
    const val SMART_REFRESH_SKIPPED = "500011" // 智能刷新没有被拉过不需要刷新

    /**
     * 7.0	购物车入口错误
     */

    /**
     * 购物车进场数据错误
     * */
    const val AI_SEARCH_ENTRY_ERROR = "600000"

    /**
     * 极速优选数据失败
     * */
    const val AI_SEARCH_FAST_PREFERENCE_INVALID = "600001"

    /**
     * 精准推荐数据错误
     * */
    const val AI_SEARCH_PRECISE_PREFERENCE_INVALID = "600002"

    /**
     * 顶部数据错误
     * */
    const val AI_SEARCH_PREFERENCE_BAR_DATA_INVALID = "600003"

    /**
     * 8.0 CDN
     */
    const val CDN_DATA_ERROR = "700001"//cdn返回解析错误
    /**
     * These four codes are the fallbacks of QLogger's CDN funnel methods. Each one yields to an
     * errorCode given in inputArgs.
     */
    const val CDN_DOWNLOAD_ERROR = "700000"//cdn返回下载失败
    const val CDN_RECOVERY_START = "700002"//cdn恢复起始
    const val CDN_DOWNLOAD_SUCCESS = "700003"//cdn恢复下载成功
}
