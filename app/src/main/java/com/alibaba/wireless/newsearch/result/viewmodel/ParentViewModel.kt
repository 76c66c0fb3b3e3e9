/*
 * Holds the search result page's parent state. At construction it copies the filter model into a
 * QuickSearchParams request. fetchInitialData asks the repository for main data and observes the
 * result forever, and the observer caches the response's layout, tabs, sorts, tracking and
 * experiment fields before publishing the selected tab. Views watch currentTabItem, isLoading and
 * isError, while the ParentDataProvider members expose the cached fields to child pages.
 * getHeaderData combines the stored sorts and tabs on demand, so it returns populated data only
 * after a successful response, and onCleared detaches the observer again.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.newsearch.result.log.QLogger
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.IMainRepository
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.Result
import com.alibaba.wireless.newsearch.result.repository.SRPSearchRepository
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.AliSettings

class ParentViewModel(private val paramsRequestDo: FilterManager.FilterModel) : ViewModel(), ParentDataProvider {
    private var repository: IMainRepository = SRPSearchRepository()
    private var _currentTabItem = MutableLiveData<TabItemBean?>()
    private val _isLoading = MutableLiveData<Boolean?>()
    private val _isError = MutableLiveData<Result.Error?>()

    /**
     * The LiveData last returned by the repository, kept so onCleared can detach dataObserver from
     * it.
     */
    private var result: LiveData<RepositoryResult<MainDataResponse>>? = null
    private val params: QuickSearchParams = QuickSearchParams()
    // 原始tab数据
    private var tabListData: List<TabItemBean>? = null

    /**
     * Rebuilt on every getHeaderData call, so it only holds the value most recently returned.
     */
    private var headerData: QuickHeaderModel? = null

    override var subPageData: SRPageProtocol? = null
        private set
    private var traceId: String? = null

    //命中的实时刷新实验
    private var hit_realtime_refresh_exp: String? = null
    // 初始选中tab的type，为空时默认productTab
    private var selectedTabCode: String? = null

    override var pageLifecycleId: String? = null
        private set
    /**
     * Sort lists keyed by tab type; getHeaderData looks a type up here.
     */
    private var sortsData: JSONObject? = null
    private var trackInfo:TrackInfoDo? = null
    override var appAbInfo: JSONObject? = null
        private set

    override var categoryInfo: JSONObject? = null
        private set

    override var initialHeaderStyle: JSONObject? = null
        private set

    override val priceConfig: PriceConfig = PriceConfig()

    val currentTabItem: LiveData<TabItemBean?>
        get() = _currentTabItem
    val isLoading: LiveData<Boolean?>
        get() = _isLoading
    val isError: LiveData<Result.Error?>
        get() = _isError


    /**
     * Created lazily as one shared instance, because removeObserver in onCleared only detaches the
     * same Observer that fetchInitialData added.
     */
    private val dataObserver by lazy {
        Observer { result: RepositoryResult<MainDataResponse>? ->
            hideLoading()
            hideError()
            if (result is RepositoryResult.SuccessResult) {
                // Every field is read through a null-safe chain, so a response without data or
                // innerMap sets these cached fields to null rather than keeping older values.
                val data = result.data.data
                subPageData = data?.innerMap?.prefetchPageLayout
                traceId = data?.innerMap?.traceId
                tabListData= data?.innerMap?.tabs
                sortsData = data?.innerMap?.sorts
                pageLifecycleId = data?.innerMap?.pageLifecycleId
                trackInfo = data?.innerMap?.trackInfo
                hit_realtime_refresh_exp = data?.innerMap?.hitRealtimeRefreshExp
                appAbInfo = data?.innerMap?.appAbInfo
                categoryInfo = data?.innerMap?.categoryInfo
                initialHeaderStyle = data?.innerMap?.headerStyle
                // The server-marked tab wins, e.g. tabs [A, B(selected=true)] select B; with no
                // marked tab the first one is used and the mismatch is logged with the requested
                // tabCode and keywords.
                var selectedTab = tabListData?.find { it -> it.selected == true }
                if (selectedTab == null) {
                    selectedTab = tabListData?.firstOrNull()
                    QLogger.tabSelectedError(
                        mapOf(
                            "tabCode" to params.tabCode,
                            "keywords" to params.keywords,
                            "traceId" to traceId,
                            "errorCode" to "202009"
                        )
                    )
                }
                // With null or empty tabs selectedTab stays null, so selectedTabCode keeps its
                // earlier value while currentTabItem is still set to null.
                selectedTab?.let {
                   selectedTabCode = it.type
                }
                _currentTabItem.setValue(selectedTab)
            } else if (result is RepositoryResult.ErrorResult2) {
                _isError.setValue(Result.Error(result.message, result.emptyMsg, result.isRetryable))
            }
        }
    }

    override val smartRefreshExp: String?
        get() = hit_realtime_refresh_exp
    /**
     * Loading is shown first; the observer then stays attached to the repository LiveData until
     * onCleared.
     */
    fun fetchInitialData() {
        _isLoading.value = true
        result = repository.getMainData(params)
        result?.observeForever(dataObserver)
    }
    fun hideLoading() {
        // Writes only while loading is true, so observers get no repeated false.
        if (_isLoading.value == true) {
            _isLoading.value = false
        }
    }
    fun hideError() {
        // Changes the type on the current Error object in place rather than setting a new value;
        // with no error set nothing happens.
        if (_isError.value?.type != "hideError") {
            _isError.value?.type = "hideError"
        }
    }
    override fun getHeaderData(type: String?): QuickHeaderModel {
        // sortsData holds untyped JSON, so the entry for type is serialized and parsed back to
        // obtain SortBean objects.
        var sorts: List<SortBean>? =
            JSON.parseArray(
                JSON.toJSONString(sortsData?.get(type)),
                SortBean::class.java
            )
        // Uses whatever tabs the last response held; the third argument is always an empty string
        // here.
        headerData = QuickHeaderModel(sorts, tabListData, "")
        return headerData!!
    }
    override val initialTabCode: String
        get() = selectedTabCode ?: "productTab"
    override fun onCleared() {
        // Detaches the forever-observer so the repository LiveData no longer references this view
        // model.
        result?.removeObserver(dataObserver)
        super.onCleared()
    }

    fun updateSelectedTab(itemData: TabItemBean) {
        // Uses setValue, so this must be called on the main thread; the next response from
        // dataObserver overwrites it.
        _currentTabItem.value = itemData
    }

    /** Whether the keyword is subscribed, as the subscribe-search button last reported it. */
    val subscribeState = MutableLiveData<Boolean>()

    /** Called by SubscribeSearchManager from any thread, hence postValue. */
    fun updateSubcribeState(subscribed: Boolean) {
        subscribeState.postValue(subscribed)
    }

    fun getCommonTrackInfo(): TrackInfoDo? {
        return trackInfo
    }

    override val keyWords: String?
        get() = params.keywords
    override val respondTraceId: String
        get() = traceId ?: ""
    override val isShowAIEntry: Boolean
        get() = false
    override val isMainDataReady: Boolean
        get() = false

    //搜素结果页渲染完成
    fun sendRedEnvelope() {
        // This local map shadows the params field, which is why the keywords line below qualifies
        // the field with this@ParentViewModel.
        val params = HashMap<String, String>()
        // A missing category or keyword becomes an empty string, so the map only holds non-null
        // values.
        params["leafCategoryId"] = categoryInfo?.getString("leafCategoryId") ?: ""
        params["keywords"] = this@ParentViewModel.params.keywords ?: ""
        DataTrack.getInstance().customEvent("", "se_list_did_render", params)
    }

    /**
     * Runs after all property initializers above, so params already exists when it is filled here.
     */
    init {
        // Set before the filter model is serialized into params.request below, so the request JSON
        // carries newRenderEngine = true.
        paramsRequestDo.newRenderEngine = true
        params.sceneName = "search"
        params.interfaceName = "searchMainInterface"
        params.initialRequest = "true" //是否是初始化请求
        params.keywords = paramsRequestDo.keywords
        params.tabCode = paramsRequestDo.tabCodeForParentViewModel
        params.pageLayoutType = paramsRequestDo.pageDisplayType
        params.isGray = AliSettings.TAO_SDK_DEBUG.toString()
        // Only under this environment key is a cached pre-release environment read; an empty or
        // missing value leaves cbuPrerelease unset.
        if (AliConfig.getENV_KEY() == 1) {
            val searchEnv = ContainerCache("ALIBABA_DEBUG")
                .getAsObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(searchEnv)) {
                params.cbuPrerelease = searchEnv
            }
        }

        params.request = JSON.toJSONString(paramsRequestDo)
    }
}
