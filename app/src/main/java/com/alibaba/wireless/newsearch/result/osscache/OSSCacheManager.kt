/*
 * Fetches a cached search result from a disaster-recovery CDN when that fallback is enabled in
 * SearchConfigCenter, building the request URL from the filtered keyword, tab code and extra
 * value. The response is checked in order for a transport error, a non-2xx status and a missing
 * body, then parsed with fastjson into the OssCacheResult subtype the caller asked for. Failures
 * reach the callback as ErrorResult2 and a parsed object as SuccessResult. Each stage also sends
 * an event map to an ErrorReporter function through logCDNEvent. Before each body runs, the
 * companion-held ISurgeon may take the call over by key through InstrumentAPI.support and
 * surgeon$dispatch.
 */
package com.alibaba.wireless.newsearch.result.osscache

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse
import report.ErrorReporter
import com.alibaba.wireless.newsearch.result.exp.SearchConfigCenter
import kotlin.reflect.KClass

/**
 * All network access goes through okHttpUtil.fetch; instances keep no other state besides the
 * `$surgeonFlag` shared in the companion.
 */
class OSSCacheManager(val okHttpUtil: HttpCacheClient) {

    /**
     * The result arrives only through callback; when fallback is switched off, callback runs
     * before this method returns, otherwise it runs from the fetch callback.
     */
    fun triggerOSSCache(
        keyword: String?,
        tabCode: String?,
        extra: String?,
        responseType: KClass<out OssCacheResult>,
        callback: (RepositoryResult<OssCacheResult>) -> Unit
    ) {
        // When the hook supports key "1", the original arguments are handed to it and none of the
        // code below runs.
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this, keyword, tabCode, extra, responseType, callback))
            return
        } else {
            val searchUrlConfig = SearchConfigCenter
            // CDN fallback is switched off
            if (searchUrlConfig.isNewDisasterRecoveryEnabled == "false") {
                callback(RepositoryResult.ErrorResult2("cdn_exp_close", "", false))
                return
            }
            // The start event is sent before the URL is built, so it is reported even if building
            // or fetching later fails.
            logCDNEvent(
                keyword,
                tabCode,
                "CDNRecoveryStart",
                "700002", "触发CDN容灾", ErrorReporter::logRecoveryStart
            )
            val filterKeyword = CateWordFilter.filterSearchWords(keyword)
            val baseUrl = searchUrlConfig.disasterRecoveryBaseUrl
            // For filtered keyword "shoe", tabCode "all" and extra "1", the segment "shoe_all_1"
            // is appended after the base path, encoded by Uri.Builder; a null tabCode or extra
            // appears as the text "null".
            val finalCacheUrl = Uri.parse(baseUrl)
                .buildUpon()
                .appendPath("$filterKeyword${'_'}$tabCode${'_'}$extra")
                .build()
                .toString()
            // This second hook point receives the finished URL in place of extra, so a handler
            // sees the final request address.
            if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this, keyword, tabCode, finalCacheUrl, responseType, callback))
                return
            } else {
                okHttpUtil.fetch(finalCacheUrl, { response, e ->
                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this, response, e))
                        return@fetch
                    } else {
                        // A transport exception wins over any response and is reported with code
                        // "700000".
                        if (e != null) {
                            logCDNEvent(
                                keyword,
                                tabCode,
                                "CDNDownloadError",
                                "700000", "CDN容灾网络请求异常", ErrorReporter::logCDNDownloadError
                            )
                            callback(RepositoryResult.ErrorResult2("data_error", "", false))
                            return@fetch
                        } else if (response != null) {
                            // A non-2xx status is reported exactly like a transport failure, with
                            // the same event name and code.
                            if (response.code() !in 200..299) {
                                logCDNEvent(
                                    keyword,
                                    tabCode,
                                    "CDNDownloadError",
                                    "700000", "CDN容灾网络请求异常", ErrorReporter::logCDNDownloadError
                                )
                                callback(RepositoryResult.ErrorResult2("data_error", "", false))
                                return@fetch
                            }
                            try {
                                // Reading the body happens inside the try, so a read failure ends
                                // in the data-error branch below.
                                val responseBody = response.body()?.string()
                                // The branch is chosen by the requested class; the
                                // download-success event is logged before parsing, so a parse
                                // failure logs both success and data error.
                                val resultObject: OssCacheResult = when {
                                    responseBody == null -> {
                                        logCDNEvent(
                                            keyword,
                                            tabCode,
                                            "CDNDataError",
                                            "700001", "CDN容灾数据异常", ErrorReporter::logCDNDataError
                                        )
                                        callback(RepositoryResult.ErrorResult2("data_error", "", false))
                                        return@fetch
                                    }

                                    responseType == OssCacheResult.MainResult::class -> {
                                        logCDNEvent(
                                            keyword,
                                            tabCode,
                                            "CDNRecoveryDownloadSuccess",
                                            "700003", "CDN容灾下载完成", ErrorReporter::logCDNDownloadSuc
                                        )
                                        OssCacheResult.MainResult(
                                            JSON.parseObject(
                                                responseBody,
                                                MainDataResponse::class.java
                                            )
                                        )
                                    }

                                    responseType == OssCacheResult.PageResult::class -> {
                                        logCDNEvent(
                                            keyword,
                                            tabCode,
                                            "CDNRecoveryDownloadSuccess",
                                            "700003", "CDN容灾下载完成", ErrorReporter::logCDNDownloadSuc
                                        )
                                        OssCacheResult.PageResult(
                                            JSON.parseObject(
                                                responseBody,
                                                PageDataResponse::class.java
                                            )
                                        )
                                    }

                                    else -> {
                                        // Any other OssCacheResult subtype has no parser here and
                                        // is reported as a data error.
                                        logCDNEvent(
                                            keyword,
                                            tabCode,
                                            "CDNDataError",
                                            "700001", "CDN容灾数据异常", ErrorReporter::logCDNDataError
                                        )
                                        callback(RepositoryResult.ErrorResult2("data_error", "", false))
                                        return@fetch
                                    }
                                }
                                // Reached only when one of the two parsing branches produced an
                                // object.
                                callback(RepositoryResult.SuccessResult(resultObject))
                            } catch (e: Exception) {
                                // Catches exceptions from reading the body or from fastjson
                                // parsing, and reports them with code "700001".
                                logCDNEvent(
                                    keyword,
                                    tabCode,
                                    "CDNDataError",
                                    "700001", "CDN容灾数据异常", ErrorReporter::logCDNDataError
                                )
                                callback(RepositoryResult.ErrorResult2("data_error", "", false))
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds the event map and passes it to the given ErrorReporter function, so each call site
     * picks the report method while sharing one map layout.
     */
    private fun logCDNEvent(
        keyword: String?,
        tabCode: String?,
        msg: String,
        code: String,
        info: String,
        callback: (Map<String, String?>) -> Unit
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`?.`surgeon$dispatch`("3", arrayOf(this, keyword, tabCode, msg, code, info, callback))
            return
        } else {
            // The map always carries six keys; errorScene is fixed for every event, while keyword
            // and tabCode may be null.
            callback.invoke(
                mapOf(
                    "keywords" to keyword,
                    "tabCode" to tabCode,
                    "msg" to msg,
                    "code" to code,
                    "info" to info,
                    "errorScene" to "seFirstScreenLoadError"
                )
            )
        }
    }

    companion object {
        /**
         * One hook slot lives in the companion, so every OSSCacheManager instance consults the
         * same `$surgeonFlag`.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
