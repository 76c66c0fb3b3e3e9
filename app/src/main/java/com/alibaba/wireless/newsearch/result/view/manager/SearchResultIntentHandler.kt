/*
 * Connects a search result tab to AI search. handleIntent reads URL-decoded search parameters from
 * the launch Intent and asks the child view model for AI child data. attach subscribes to the
 * shared SearchViewModel's search events, so later requests fetch AI main data and notify
 * onSearch. Every entry point first checks isTargetTab, so other tabs ignore both Intents and
 * events. detach removes the same observer instance that attach registered and drops the stored
 * view model; if attach never bound anything, it does nothing.
 */
package com.alibaba.wireless.newsearch.result.view.manager

import app.aisummary.AiSearchRequestCommand
import app.aisummary.ChildSearchViewModel
import app.aisummary.OnceValue
import app.aisummary.SearchViewModel
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import app.share.intent.ShareKeywordParser
import java.net.URLDecoder
import search.config2.AppConfig
import app.aisearch.AiSearchUtils

/**
 * 意图处理器：
 *
 * - 从 Intent extras 提取 searchAction / keywords / extraKeys，转交给 [resultPresenter] 拉取数据；
 * - 监听 [SearchViewModel] 的搜索事件，请求数据后把关键词与参数回调给 [onSearch]。
 */
class SearchResultIntentHandler(
    private val resultPresenter: ChildSearchViewModel,
    private val tabName: String?,
    private val targetTabName: String?,
    private val onSearch: ((keyword: String?, params: AISearchParams?) -> Unit)?
) {

    private var searchViewModel: SearchViewModel? = null

    /**
     * Kept as a single instance so detach can remove exactly the observer that attach registered.
     */
    private val observer = Observer<OnceValue<AiSearchRequestCommand>> {
        // A null from take means there is no command, and the event is ignored.
        val requestSearch = it.take()
        if (requestSearch != null) {
            resultPresenter.requestAiMainData(
                requestSearch.action,
                requestSearch.keywords,
                requestSearch.extraKeys,
                requestSearch.replaceKeyword ?: ""
            )
            onSearch?.invoke(
                requestSearch.keywords,
                AISearchParams(requestSearch.action, requestSearch.replaceKeyword, requestSearch.extraKeys)
            )
        }
    }

    /** 命中目标 tab 时绑定 [SearchViewModel] 并订阅其搜索事件。 */
    fun attach(owner: LifecycleOwner, viewModel: SearchViewModel, intent: Intent?) {
        if (!isTargetTab(intent)) {
            return
        }
        searchViewModel = viewModel
        viewModel.searchEvent.observe(owner, observer)
    }

    /** 解绑搜索事件订阅。 */
    fun detach() {
        searchViewModel?.searchEvent?.removeObserver(observer)
        searchViewModel = null
    }

    /** 从 Intent 读取搜索参数并拉取 AI 子搜数据。 */
    fun handleIntent(intent: Intent?) {
        if (!isTargetTab(intent)) {
            return
        }
        if (intent == null) {
            return
        }
        val searchActionStr = reader.getDecodedExtra(intent, "searchAction")
        val searchAction = SearchAction.fromValue(searchActionStr)

        val keywords = reader.getDecodedExtra(intent, "keywords")
        val extraKeys = AiSearchUtils.parseKeywordList(reader.getDecodedExtra(intent, "extraKeys"))

        resultPresenter.fetchAiChildData(searchAction, keywords, extraKeys)
    }

    fun isTargetTab(intent: Intent?): Boolean {
        // 当前 tab 即目标 tab
        if (tabName == targetTabName) {
            return true
        }
        // 商品 tab 需要 Intent 中的 aiSearch 参数为真
        if (tabName == "productTab") {
            val param = if (intent == null) null else reader.getDecodedExtra(intent, "aiSearch")
            return AiSearchUtils.isTrueValue(param)
        }
        return false
    }

    /**
     * 判定该 intent 是否命中 AI 搜索：先过 [isTargetTab]，再结合 aiSearch 与 verticalProductFlag 参数判断。
     */
    fun isAiSearchMatch(intent: Intent?): Boolean {
        if (!isTargetTab(intent)) {
            return false
        }
        val param = if (intent == null) null else reader.getDecodedExtra(intent, "aiSearch")
        // This flag is read only through ShareKeywordParser, without the getStringExtra lookup or
        // the URL decoding applied to aiSearch.
        val verticalParam = if (intent == null) null else ShareKeywordParser.getIntentExtra(intent, "verticalProductFlag")
        return AppConfig.isAiSearchAllowed(param, verticalParam)
    }

    class IntentParamReader {

        /**
         * Tries the string extras first and falls back to ShareKeywordParser, then URL-decodes the
         * value as UTF-8. For example, "a%20b" becomes "a b", and a plus sign also becomes a
         * space.
         */
        fun getDecodedExtra(intent: Intent, key: String): String? {
            var value = intent.getStringExtra(key)
            if (value == null) {
                value = ShareKeywordParser.getIntentExtra(intent, key)
            }
            if (value == null) {
                return null
            }
            // 解码失败时保留原值
            return try {
                URLDecoder.decode(value, "UTF-8")
            } catch (e: Exception) {
                value
            }
        }
    }

    companion object {
        /** 共享的 Intent 参数读取器 */
        @JvmField
        val reader: IntentParamReader = IntentParamReader()
    }
}
