/*
 * Drives paged loading for a FlipperEngine: the engine's repository fetches first or next pages,
 * its parser turns each JSON payload into a list, and each outcome is reported back through the
 * engine's init, load-more, refresh and reload callbacks. setup must run before any other call.
 * Repository, parser and render config are read lazily from the engine on first use and then kept,
 * so if the engine is missing at that moment they stay null and later calls report nothing.
 */
package com.alibaba.wireless.flipper.viewmodel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.FlipperEngine
import com.alibaba.wireless.flipper.config.FlipperRenderConfig
import com.alibaba.wireless.flipper.repository.IPagingDataRepository
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse

open class BasePagingDataManager : IPagingDataManager {

    private var mEngine: FlipperEngine? = null

    private val mRepository: IPagingDataRepository? by lazy {
        mEngine?.baseConfig?.repository
    }

    private val mDataParser: ResponseDataParser? by lazy {
        mEngine?.baseConfig?.responseDataParser
    }

    private val mRenderConfig: FlipperRenderConfig? by lazy {
        mEngine?.renderConfig
    }

    /**
     * Blocks overlapping next-page requests. It is volatile, so a value cleared inside a
     * repository callback is seen by the thread calling loadMore.
     */
    private @Volatile
    var isLoading = false

    override fun setup(options: Map<String, Any>) {
        // A value under this key that isn't a FlipperEngine is ignored, leaving the engine
        // unchanged.
        options["FlipperEngine"]?.let {
            if (it is FlipperEngine) {
                this.mEngine = it
            }
        }
    }

    override fun init(params: Map<String, String>) {
        mRepository?.getFirstPageData(params, object : IPagingDataRepository.IPageDataCallback {
            override fun onGetPageDataSuccess(responseData: POJOResponse) {
                // If any dependency is missing, the response is dropped and the engine gets no
                // callback.
                if (mEngine == null || mDataParser == null || mRenderConfig == null) return

                if (responseData.data is JSONObject) {
                    val parse = mDataParser!!.parse(responseData.data as JSONObject, mRenderConfig!!.renderUrl.orEmpty())
                    // A null or empty parse result counts as failure with code EMPTY_DATA, the
                    // same as a payload that isn't a JSONObject.
                    if (parse.isNullOrEmpty()) {
                        mEngine!!.onInitFail("EMPTY_DATA", "Empty Data.")
                    } else {
                        // A first page with a refresh key goes to onRefresh with that key's
                        // integer and the parsed list. The next page is then fetched at once with
                        // force set, so a pending load-more can't block it. repoConfig.dataParams
                        // must be non-null here, or the call throws.
                        if (responseData.data.containsKey("refresh")) {
                            mEngine!!.onRefresh(responseData.data.getInteger("refresh"), parse)
                            loadMore(mEngine!!.repoConfig.dataParams!!, true)
                        } else {
                            mEngine!!.onInitSuccess(parse)
                        }
                    }
                } else {
                    mEngine!!.onInitFail("EMPTY_DATA", "Empty Data.")
                }
            }

            override fun onGetPageDataFailed(errCode: String, errMsg: String) {
                mEngine?.onInitFail(errCode, errMsg)
            }
        })
    }

    override fun loadMore(params: Map<String, String>) {
        loadMore(params, false)
    }

    /**
     * force skips the isLoading check but still sets the flag. A normal call returns silently
     * while a request is pending.
     */
    private fun loadMore(params: Map<String, String>, force: Boolean) {
        if (isLoading && !force) {
            return
        }
        isLoading = true
        mRepository?.getNextPageData(params, object : IPagingDataRepository.IPageDataCallback {
            override fun onGetPageDataSuccess(responseData: POJOResponse) {
                // The flag is cleared before the dependency check, so even a dropped response
                // frees the loader for the next call.
                isLoading = false
                if (mEngine == null || mDataParser == null || mRenderConfig == null) return

                if (responseData.data is JSONObject) {
                    val parse = mDataParser!!.parse(responseData.data as JSONObject, mRenderConfig!!.renderUrl.orEmpty())
                    if (parse.isNullOrEmpty()) {
                        mEngine!!.onLoadMoreFail("EMPTY_DATA", "Empty Data.")
                    } else {
                        mEngine!!.onLoadMoreSuccess(parse)
                    }
                } else {
                    mEngine!!.onLoadMoreFail("EMPTY_DATA", "Empty Data.")
                }
            }

            override fun onGetPageDataFailed(errCode: String, errMsg: String) {
                // The flag is also cleared on failure, so a failed page can be requested again.
                isLoading = false
                mEngine?.onLoadMoreFail(errCode, errMsg)
            }
        })
    }

    /**
     * Parses data already in hand, with no repository call and no change to isLoading. A refresh
     * key is not checked here, so success always goes to onInitSuccess.
     */
    override fun initWithData(data: JSONObject) {
        if (mEngine == null || mDataParser == null || mRenderConfig == null) return

        val parse = mDataParser!!.parse(data, mRenderConfig!!.renderUrl.orEmpty())
        if (parse.isNullOrEmpty()) {
            mEngine!!.onInitFail("EMPTY_DATA", "Empty Data.")
        } else {
            mEngine!!.onInitSuccess(parse)
        }
    }

    /**
     * Reports parsed data as a next page without a request and without touching the isLoading
     * guard.
     */
    override fun loadMoreWithData(data: JSONObject) {
        if (mEngine == null || mDataParser == null || mRenderConfig == null) return

        val parse = mDataParser!!.parse(data, mRenderConfig!!.renderUrl.orEmpty())
        if (parse.isNullOrEmpty()) {
            mEngine!!.onLoadMoreFail("EMPTY_DATA", "Empty Data.")
        } else {
            mEngine!!.onLoadMoreSuccess(parse)
        }
    }

    /**
     * Follows the same flow as init, but success goes to onReloadSuccess and any refresh key is
     * ignored. Empty data and failures still go to onInitFail.
     */
    override fun reload(params: Map<String, String>) {
        mRepository?.getFirstPageData(params, object : IPagingDataRepository.IPageDataCallback {
            override fun onGetPageDataSuccess(responseData: POJOResponse) {
                if (mEngine == null || mDataParser == null || mRenderConfig == null) return

                if (responseData.data is JSONObject) {
                    val parse = mDataParser!!.parse(responseData.data as JSONObject, mRenderConfig!!.renderUrl.orEmpty())
                    if (parse.isNullOrEmpty()) {
                        mEngine!!.onInitFail("EMPTY_DATA", "Empty Data.")
                    } else {
                        mEngine!!.onReloadSuccess(parse)
                    }
                } else {
                    mEngine!!.onInitFail("EMPTY_DATA", "Empty Data.")
                }
            }

            override fun onGetPageDataFailed(errCode: String, errMsg: String) {
                mEngine?.onInitFail(errCode, errMsg)
            }
        })
    }
}
