/*
 * Holds readable string tags for search-page request failures, one group per request kind: the
 * main request, paging requests and load-more requests. A fourth group holds CDN recovery event
 * names. All members are compile-time string constants with no behaviour. Each failure group
 * follows the same naming pattern, so a tag shows the request kind and the failure stage.
 */
package com.alibaba.wireless.newsearch.result.log

object  QLoggerErrorMsg {
    /**
     * Main-request tags share the "mainRequest" or "mainResponse" prefix.
     */
    const val MAIN_KEYWORDS_ERROR = "mainRequestKeyWordsError"
    const val MAIN_MTOP_NET_ERROR = "mainRequestMtopOnError"
    const val MAIN_MTOP_SYSTEM_ERROR = "mainRequestMtopOnSystemError"
    const val MAIN_SERIAL_ERROR = "mainRequestSerializationError"
    const val MAIN_RESPOND_KEY_DATA_ERROR = "mainResponseKeyDataError"
    const val MAIN_RESPOND_INNERMAP_NULL_ERROR = "mainRequestMtopInnerMapNullError"
    const val MAIN_RESPOND_HIT_EMPTY_ERROR = "mainRequestMtopHitEmptyError"

    /**
     * Paging tags mirror the main-request ones with a "page" prefix. They have no hit-empty entry.
     */
    const val PAGE_KEYWORDS_ERROR = "pageRequestKeyWordsError"
    const val PAGE_MTOP_NET_ERROR = "pageRequestMtopOnError"
    const val PAGE_MTOP_SYSTEM_ERROR = "pageRequestMtopOnSystemError"
    const val PAGE_SERIAL_ERROR = "pageRequestSerializationError"
    const val PAGE_RESPOND_KEY_DATA_ERROR = "pageResponseKeyDataError"
    const val PAGE_RESPOND_INNERMAP_NULL_ERROR = "pageRequestMtopInnerMapNullError"

    /**
     * The load-more group has five tags, ending at the response key-data failure.
     */
    const val LOAD_MORE_KEYWORDS_ERROR = "loadMoreRequestKeyWordsError"
    const val LOAD_MORE_MTOP_NET_ERROR = "loadMoreRequestMtopOnError"
    const val LOAD_MORE_MTOP_SYSTEM_ERROR = "loadMoreRequestMtopOnSystemError"
    const val LOAD_MORE_SERIAL_ERROR = "loadMoreRequestSerializationError"
    const val LOAD_MORE_RESPOND_KEY_DATA_ERROR = "loadMoreResponseKeyDataError"


    /**
     * CDN_RECOVERY_START, CDN_DATA_ERROR and CDN_DOWNLOAD_ERROR hold the same strings that QLogger
     * passes as event names.
     */
    const val CDN_RECOVERY_START = "CDNRecoveryStart"
    const val CDN_DOWNLOAD_SUCCESS = "CDNRecoveryDownloadSuccess"
    const val CDN_DATA_ERROR = "CDNDataError"
    const val CDN_DOWNLOAD_ERROR = "CDNDownloadError"

    /*
    * 1	检索页	请求网络数据失败	
    * 1.1	主接口keyWords失败	mainRequestKeyWordsError
    * 1.2*	主接口mtop网络失败	mainRequestMtopOnError
    * 1.3*	主接口mtop系统失败	mainRequestMtopOnSystemError
    * 1.4	主接口处理返回数据序列化失败	mainRequestSerializationError
    * 1.5	主接口返回关键key数据失败	mainResponseKeyDataError
    * 1.6	主接口返回关键key数据的innermap collections为空	mainRequestMtopInnerMapNullError
    * 1.7	主接口命中空内容（没有商品数据）	mainRequestMtopHitEmptyError
    * */
    /*
    * 2.1	翻页接口keyWords失败	pageRequestKeyWordsError
    * 2.2*	翻页接口mtop网络失败	pageRequestMtopOnError
    * 2.3*	翻页接口mtop系统失败	pageRequestMtopOnSystemError
    * 2.4	翻页接口处理返回数据序列化失败	pageRequestSerializationError
    * 2.5	翻页接口返回关键key数据失败	pageResponseKeyDataError
    * 2.6	翻页接口返回关键key数据的innermap collections为空	pageRequestMtopInnerMapNullError
    * */
    /*
    * 3.1	加载更多接口keyWords失败	loadMoreRequestKeyWordsError
    * 3.2*	加载更多接口mtop网络失败	loadMoreRequestMtopOnError
    * 3.3*	加载更多接口mtop系统失败	loadMoreRequestMtopOnSystemError
    * 3.4	加载更多接口处理返回数据序列化失败	loadMoreRequestSerializationError
    * 3.5	加载更多接口返回关键key数据失败	loadMoreResponseKeyDataError
    * */


}
