/*
 * Fetches the search page's main data through a repository and hands the results to child pages as
 * a ParentDataProvider. Every request is sent from one mutable QuickSearchParams, built here from
 * the FilterModel and later patched by initPageLifecycleId and applyPriceConfig. loadMainData
 * swaps in a fresh repository LiveData. onMainDataResult copies each response's layout, tabs,
 * sorts and tracking fields into properties, then publishes either the selected tab or the error.
 * The page lifecycle id reaches only requests sent after initPageLifecycleId has run.
 */
package app.aisummary

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.repository.IMainRepository
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.SRPSearchRepository
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig
import com.alibaba.wireless.newsearch.result.view.filter.applyPriceConfig
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.AppDebugFlags
import report.ErrorReporter

/**
 * 搜索主页面 ViewModel — 请求主数据，并通过 ParentDataProvider 向子页面提供页面数据。
 */
class SearchMainViewModel(
    val paramsRequestDo: FilterModel,
    val tabCode: String = "productTab",
    val repository: IMainRepository = SRPSearchRepository()
) : ViewModel(), ParentDataProvider {

    // ===== 页面数据 =====

    override var subPageData: SRPageProtocol? = null
        private set

    /** 首屏 header 布局样式，未下发时为 null。 */
    override var initialHeaderStyle: JSONObject? = null
        private set

    /** 主数据下发的 Tab 列表。 */
    private var tabs: List<TabItemBean>? = null

    /** 按 Tab 类型存放的排序列表，供 getHeaderData() 读取。 */
    private var sorts: JSONObject? = null

    /**
     * 首次主数据响应中选中的 Tab 类型，只写入一次。
     * applyPriceConfig() 据此判断当前 Tab 是否需要按其 url 重新解析筛选条件。
     */
    private var selectedTabType: String? = null

    /** 最近一次主数据响应中选中的 Tab 类型，由 getInitialTabCode() 返回。 */
    private var latestTabCode: String? = null

    /**
     * Set once by initPageLifecycleId while still null, but a response that carries its own id
     * overwrites it; a response without one keeps the current value.
     */
    override var pageLifecycleId: String? = null
        private set
    private var trackInfo: TrackInfoDo? = null
    private var traceId: String? = null
    override var appAbInfo: JSONObject? = null
        private set
    override var categoryInfo: JSONObject? = null
        private set
    override var priceConfig: PriceConfig = PriceConfig()
        private set
    /**
     * Set from each successful response and by selectTab; applyPriceConfig reads it to decide
     * which tab to reload.
     */
    private val selectedTab: MutableLiveData<TabItemBean> = MutableLiveData()
    /**
     * Starts false and turns true only for reloads started by applyPriceConfig, whereas requesting
     * turns true for every loadMainData call.
     */
    private val reloading = MutableLiveData(false)
    private val requesting: MutableLiveData<Boolean> = MutableLiveData()
    private val error: MutableLiveData<RepositoryResult.ErrorResult2> = MutableLiveData()

    // 主数据请求参数
    private val queryParams =
        QuickSearchParams().apply {
            sceneName = "search"
            interfaceName = "searchMainInterface"
            keywords = paramsRequestDo.keywords
            this.tabCode = this@SearchMainViewModel.tabCode
            pageLayoutType = paramsRequestDo.pageDisplayType
        }

    private var dataSource: LiveData<RepositoryResult<MainDataResponse>>? = null

    init {
        // gray
        queryParams.isGray = AppDebugFlags.isGray.toString()

        if (AliConfigHolder.getEnvKey() == 1) {
            // 只有预发环境才加上 pre
            val preEnv: String? = ContainerCacheFacade("ALIBABA_DEBUG").getObject("search_pre_env")
            // A missing or empty cached value leaves cbuPrerelease unset.
            if (!TextUtils.isEmpty(preEnv)) {
                queryParams.cbuPrerelease = preEnv
            }
        }

        // The whole FilterModel travels as one JSON string; applyPriceConfig later replaces it
        // with the serialized model it builds.
        queryParams.request = JSON.toJSONString(paramsRequestDo)
    }

    /**
     * Kept in a field so that loadMainData and onCleared remove the very instance that was
     * registered; a new lambda would not match it.
     */
    private val dataSourceObserver =
        Observer<RepositoryResult<MainDataResponse>> { onMainDataResult(it) }

    /**
     * Both loading flags are cleared on any result, success or error, before the result type is
     * checked.
     */
    private fun onMainDataResult(result: RepositoryResult<MainDataResponse>) {
        if (requesting.getValue() == true) {
            requesting.setValue(false)
        }
        if (reloading.getValue() == true) {
            reloading.setValue(false)
        }

        val currentError: RepositoryResult.ErrorResult2? = error.getValue()

        // A previous error is hidden unless its message is exactly "hideError"; the error LiveData
        // itself keeps its last value.
        if ("hideError" != currentError?.message) {
            currentError?.hideError()
        }

        if (result is RepositoryResult.SuccessResult) {
            val data: RepositoryResult.SuccessResult<MainDataResponse> =
                result as RepositoryResult.SuccessResult<MainDataResponse>
            val properties: MainDataResponse = data.data
            val innerMainData: MainDataResponse.InnerMapData? = properties.getData()?.getInnerMap()
            subPageData = innerMainData?.getPrefetchPageLayout()
            initialHeaderStyle = innerMainData?.getHeaderStyle()
            traceId = innerMainData?.getTraceId()
            tabs = innerMainData?.getTabs()
            sorts = innerMainData?.getSorts()
            // Elvis keeps the existing id when the response has none, unlike the other fields,
            // which become null.
            pageLifecycleId = innerMainData?.getPageLifecycleId() ?: pageLifecycleId
            trackInfo = innerMainData?.getTrackInfo()
            appAbInfo = innerMainData?.getAppAbInfo()
            categoryInfo = innerMainData?.getCategoryInfo()
            var selectedSet =
                tabs?.find {
                    it.selected == true
                }
            // Reached when no tab is flagged as selected, including when tabs is null or empty;
            // the first tab is used if there is one, and error code "202009" is reported with
            // tabCode, keywords and traceId.
            if (selectedSet == null) {
                selectedSet = tabs?.firstOrNull()
                val params: Map<String, String?> = mapOf(
                    Pair("tabCode", queryParams.tabCode),
                    Pair("keywords", queryParams.keywords),
                    Pair("traceId", traceId),
                    Pair("errorCode", "202009")
                )

                ErrorReporter.reportError(params)
            }

            if (selectedSet != null) {
                // selectedTabType is written only once per ViewModel, while latestTabCode follows
                // every response.
                if (selectedTabType == null) {
                    selectedTabType = selectedSet.type
                }
                latestTabCode = selectedSet.type
                selectedTab.setValue(selectedSet)
            }
        } else if (result is RepositoryResult.ErrorResult2) {
            // An error only updates the error LiveData; page fields keep the values from the last
            // successful response.
            val err: RepositoryResult.ErrorResult2 = result
            error.setValue(err)
        }
    }

    /**
     * observeForever has no lifecycle owner, so the old source is detached first and cannot
     * deliver a late result into onMainDataResult after a newer request starts.
     */
    fun loadMainData() {
        requesting.setValue(true)
        this.dataSource?.removeObserver(this.dataSourceObserver)
        this.dataSource = this.repository.getMainData(this.queryParams)

        this.dataSource?.observeForever(this.dataSourceObserver)
    }

    fun getTrackInfo(): TrackInfoDo? {
        return this.trackInfo
    }

    fun getSelectedTab(): LiveData<TabItemBean> {
        return this.selectedTab
    }

    fun getLoading(): LiveData<Boolean> {
        return this.reloading
    }

    /**
     * Only the first call counts; later calls are ignored even with a different id.
     */
    fun initPageLifecycleId(pageLifecycleId: String) {
        if (this.pageLifecycleId == null) {
            this.pageLifecycleId = pageLifecycleId
            this.queryParams.pageLifecycleId = pageLifecycleId
        }
    }

    /**
     * Re-serializes the sorts entry for the given tab type and parses it as a SortBean list; the
     * tab list is passed along unchanged, and the third argument is always an empty string.
     */
    override fun getHeaderData(type: String?): QuickHeaderModel {
        val sortStr: String = JSON.toJSONString(sorts?.get(type))
        val sortBean: MutableList<SortBean>? = JSON.parseArray<SortBean>(sortStr, SortBean::class.java)
        return QuickHeaderModel(sortBean, this.tabs, "")
    }

    override val isMainDataReady: Boolean
        get() = false

    /**
     * Before any response has selected a tab this returns "productTab", not the constructor's
     * tabCode.
     */
    override val initialTabCode: String
        get() = this.latestTabCode ?: "productTab"

    override val isShowAIEntry: Boolean
        get() = false

    override val keyWords: String?
        get() = queryParams.keywords

    // Never null: an absent trace id comes back as an empty string.
    override val respondTraceId: String
        get() = this.traceId ?: ""

    fun getError(): LiveData<RepositoryResult.ErrorResult2> {
        return this.error
    }

    fun getRequesting(): LiveData<Boolean> {
        return this.requesting
    }

    /**
     * Example: the first response selected tab type A and the user then picks tab B, which has a
     * url. B differs from A, so its url is parsed into a new model. If B equals A, has no url, or
     * no tab is selected, the constructor model is reused and mutated in place by
     * applyPriceConfig.
     */
    fun applyPriceConfig(config: PriceConfig) {
        this.priceConfig = config

        val currentTab: TabItemBean? = this.selectedTab.getValue()

        // 当前 Tab 与首个 Tab 不同时，按其 url 解析筛选条件
        val newFilterModel: FilterModel = currentTab
            ?.takeIf { it.type != (selectedTabType ?: latestTabCode ?: tabCode) }
            ?.url
            ?.let { FilterModelParser().parseUri(it) }
            ?: this.paramsRequestDo

        // A new model only exists when the current tab differs from the first-selected type, so AI
        // params are copied onto productTab only if productTab was not the tab first selected.
        if (newFilterModel !== paramsRequestDo && currentTab?.type == "productTab" &&
            paramsRequestDo.aiSearch == true
        ) {
            newFilterModel.copyAiParamsFrom(paramsRequestDo)
        }

        newFilterModel.applyPriceConfig(config)

        // Falls back to the constructor tabCode when no tab has been selected.
        queryParams.tabCode = currentTab?.type ?: tabCode
        queryParams.keywords = newFilterModel.keywords
        queryParams.pageLayoutType = newFilterModel.pageDisplayType
        queryParams.request = JSON.toJSONString(newFilterModel)

        // reloading is set true here and reset when a result arrives; getLoading() exposes it.
        this.reloading.setValue(true)

        // This also sets requesting to true, so both flags are set until the result arrives.
        loadMainData()
    }

    /**
     * Only updates the LiveData; nothing is fetched until applyPriceConfig runs.
     */
    fun selectTab(itemData: TabItemBean) {
        this.selectedTab.setValue(itemData)
    }

    /**
     * Without this removal, the forever observer would keep receiving results from the repository
     * after the ViewModel is cleared.
     */
    override fun onCleared() {
        this.dataSource?.removeObserver(this.dataSourceObserver)
        super.onCleared()
    }
}
