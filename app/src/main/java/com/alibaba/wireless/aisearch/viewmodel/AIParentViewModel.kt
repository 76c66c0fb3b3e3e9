/*
 * Loads the main search-result page data for one keyword and hands it to the page through
 * ParentDataProvider and LiveData. The constructor turns the filter model into a QuickSearchParams
 * request. fetchInitialData then starts two repository requests, whose results arrive through
 * observers added with observeForever and removed in onCleared. The main-data observer ends
 * loading, marks the old error hidden, stores the tabs, sorts, trace and tracking fields, picks
 * the initial tab and sets mainDataReady. The entry observer decides whether the AI entry is
 * shown. Each getter and method first offers its call to `$surgeonFlag` under its own string id.
 */
package com.alibaba.wireless.aisearch.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.aisearch.repository.AISRPMainRepository
import com.alibaba.wireless.aisearch.repository.AISearchDataRepository
import com.alibaba.wireless.aisearch.repository.IAIMainRepository
import com.alibaba.wireless.aisearch.repository.IAISearchRepository
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.newsearch.result.model.QuickHeaderModel
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.Result
import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.SRPageProtocol
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig
import com.alibaba.wireless.newsearch.result.viewmodel.ParentDataProvider
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.AliSettings

/**
 * The constructor changes paramsRequestDo (it sets newRenderEngine) and then serializes the model
 * into the request.
 */
class AIParentViewModel(private val paramsRequestDo: FilterManager.FilterModel) : ViewModel(),
    ParentDataProvider {
    
    private var repository: IAIMainRepository = AISRPMainRepository()
    private var entryRepository: IAISearchRepository = AISearchDataRepository()
    /**
     * Stays null until a successful response with at least one tab; after that, updateSelectedTab
     * overwrites it.
     */
    private var _currentTabItem = MutableLiveData<TabItemBean?>()
    val currentTabItem: LiveData<TabItemBean?>
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this)) as LiveData<TabItemBean?>
            }
            return _currentTabItem
        }
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this)) as LiveData<Boolean>
            }
            return _isLoading
        }
    /**
     * Holds the latest error. hideError never replaces it; it only rewrites the type of the stored
     * object.
     */
    private val _isError = MutableLiveData<Result.Error>()
    val isError: LiveData<Result.Error>
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this)) as LiveData<Result.Error>
            }
            return _isError
        }
    /**
     * Filled once in init and reused for both requests. keyWords also reads the keyword back from
     * here.
     */
    private val params: QuickSearchParams = QuickSearchParams()
    /**
     * Kept so onCleared can remove dataObserver from the same LiveData it was added to.
     */
    private var result: LiveData<RepositoryResult<MainDataResponse>>? = null
    private var entryResult: LiveData<JSONArray>? = null
    
    private var subPageProtocol: SRPageProtocol? = null
    
    private var traceId: String? = null
    
    private var tabListData: List<TabItemBean>? = null
    private var sortsData: JSONObject? = null
    
    private var _pageLifecycleId: String? = null
    
    /**
     * Read back through smartRefreshExp.
     */
    private var hit_realtime_refresh_exp: String? = null
    
    private var trackInfo: TrackInfoDo? = null
    
    private var headerData: QuickHeaderModel? = null
    
    /**
     * Type of the tab chosen on first load. initialTabCode returns "productTab" while this is
     * null.
     */
    private var _initialTabCode: String? = null

    private var _appAbInfo: JSONObject? = null

    override var categoryInfo: JSONObject? = null
        private set

    override var initialHeaderStyle: JSONObject? = null
        private set

    override val priceConfig: PriceConfig = PriceConfig()
    
    /**
     * Stays false until the entry request returns an array whose first element is "SUCCESS".
     */
    private var isShowAISearchEntry = false
    
    init {
        // This is set on the caller's model before the serialization at the end of init, so the
        // request JSON carries true.
        paramsRequestDo.newRenderEngine = true
        params.sceneName = "search"
        params.interfaceName = "searchMainInterface"
        params.initialRequest = "true"
        params.keywords = paramsRequestDo.keywords
        params.tabCode = paramsRequestDo.tabCodeForParentViewModel
        params.pageLayoutType = paramsRequestDo.pageDisplayType
        params.isGray = AliSettings.TAO_SDK_DEBUG.toString()
        // Only when the env key is 1: a pre-release env stored in the ALIBABA_DEBUG cache is added
        // to the request. A missing or empty value leaves cbuPrerelease unset.
        if (AliConfig.getENV_KEY() == 1) {
            val cache = ContainerCache("ALIBABA_DEBUG")
            val preEnv = cache.getAsObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(preEnv)) {
                params.cbuPrerelease = preEnv
            }
        }
        // Serialized last so every change above is included. Later changes to paramsRequestDo
        // don't reach params.request.
        params.request = JSON.toJSONString(paramsRequestDo)
    }
    
    // 创建Observer实例：统一处理主数据和Error事件
    private val dataObserver = Observer { result: RepositoryResult<MainDataResponse> ->
        if (InstrumentAPI.support(`$surgeonFlag`, "20")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("20", arrayOf(this, result))
            return@Observer
        }
        // Any result ends loading and marks the old error hidden before the new outcome is
        // applied.
        hideLoading()
        hideError()
        
        when (result) {
            is RepositoryResult.SuccessResult -> {
                // result.data.data may be null. Every field below then becomes null and no tab is
                // chosen, yet mainDataReady still becomes true.
                val data = result.data.data
                subPageProtocol = data?.innerMap?.prefetchPageLayout
                traceId = data?.innerMap?.traceId
                tabListData = data?.innerMap?.tabs
                sortsData = data?.innerMap?.sorts
                _pageLifecycleId = data?.innerMap?.pageLifecycleId
                trackInfo = data?.innerMap?.trackInfo
                hit_realtime_refresh_exp = data?.innerMap?.hitRealtimeRefreshExp
                _appAbInfo = data?.innerMap?.appAbInfo
                categoryInfo = data?.innerMap?.categoryInfo
                initialHeaderStyle = data?.innerMap?.headerStyle
                
                // A tab flagged selected wins; otherwise the first tab is used. Examples: [A,
                // B(selected)] gives B, [A, B] gives A, and no tabs gives null.
                val currentTabItem: TabItemBean? =
                    tabListData?.firstOrNull { it.selected } ?: tabListData?.firstOrNull()
                currentTabItem?.let {
                    _initialTabCode = it.type // 初始加载 tab code
                }
                
                _currentTabItem.value = currentTabItem
                // This is set after _currentTabItem.value, so active observers notified during
                // that assignment still read isMainDataReady as false.
                mainDataReady = true
            }
            
            is RepositoryResult.ErrorResult2 -> {
                // A new object is assigned here, so observers are notified. hideError's in-place
                // change does not notify them.
                _isError.value = Result.Error(result.message, result.emptyMsg, result.isRetryable)
                mainDataReady = false // 错误时标记为未就绪
            }
        }
    }
    private val entryObserver = Observer { result: JSONArray ->
        if (InstrumentAPI.support(`$surgeonFlag`, "21")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("21", arrayOf(this, result))
            return@Observer
        }
        // Only a non-empty array whose first element is a String changes the flag; anything else
        // keeps the old value. Examples: ["SUCCESS"] gives true, ["FAIL"] gives false, and [1] or
        // [] leaves it unchanged.
        if (!result.isEmpty() && (result[0] is String)) {
            isShowAISearchEntry = "SUCCESS" == result[0]
        }
    }
    
    // 标记主数据是否已加载完成
    private var mainDataReady = false
    
    override val smartRefreshExp: String?
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this)) as String?
            }
            return hit_realtime_refresh_exp
        }
    
    override val appAbInfo: JSONObject? get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "5",
                arrayOf(this)
            ) as JSONObject?
        }
        return _appAbInfo
    }
    
    fun fetchInitialData() {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this))
            return
        }
        // Loading is set before the requests, so a value that observeForever delivers at once
        // still clears it.
        _isLoading.value = true
        result = repository.getMainData(params)
        // observeForever is used because a ViewModel has no lifecycle owner. The observer stays
        // attached until onCleared. A second call replaces result, and onCleared then removes the
        // observer only from the newest LiveData.
        result?.observeForever(dataObserver)
        
        @Suppress("UNCHECKED_CAST")
        entryResult =
            entryRepository.getAIEntryData(params.keywords) as LiveData<JSONArray>?
        entryResult?.observeForever(entryObserver)
    }
    
    fun hideLoading() {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        // Writes only when the flag is true, so observers get no extra false when loading is
        // already off or was never set.
        if (_isLoading.value == true) {
            _isLoading.value = false
        }
    }
    
    fun hideError() {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        // The stored error is changed in place and nothing is reassigned, so observers get no new
        // event; only later reads of isError.value see "hideError". With no stored error, the ?.
        // chain does nothing.
        if (_isError.value?.type != "hideError") {
            _isError.value?.type = "hideError"
        }
    }
    
    override fun getHeaderData(type: String?): QuickHeaderModel {
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "9",
                arrayOf(this, type)
            ) as QuickHeaderModel
        }
        // The sorts entry for type is turned into JSON text and parsed back as a list of SortBean,
        // then paired with the current tab list. The model is also kept in headerData.
        val jsonAry = JSON.toJSONString(
            sortsData?.get(type)
        )
        headerData =
            QuickHeaderModel(JSON.parseArray(jsonAry, SortBean::class.java), tabListData, "")
        return headerData as QuickHeaderModel
    }
    
    override val subPageData: SRPageProtocol? get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "10")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "10",
                arrayOf(this)
            ) as SRPageProtocol?
        }
        return subPageProtocol
    }
    
    override val initialTabCode: String get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "11",
                arrayOf(this)
            ) as String
        }
        return _initialTabCode ?: "productTab"
    }
    
    override fun onCleared() {
        if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("12", arrayOf(this))
            return
        }
        // Removes both forever-observers, so the repositories' LiveData no longer hold this view
        // model or its observers.
        result?.removeObserver(dataObserver)
        entryResult?.removeObserver(entryObserver)
        super.onCleared()
    }
    
    fun updateSelectedTab(itemData: TabItemBean) {
        if (InstrumentAPI.support(`$surgeonFlag`, "13")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("13", arrayOf(this, itemData))
            return
        }
        // Changes only the observed tab. _initialTabCode still returns the tab picked on first
        // load.
        _currentTabItem.value = itemData
    }
    
    fun getCommonTrackInfo(): TrackInfoDo? {
        if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("14", arrayOf(this)) as TrackInfoDo?
        }
        // Null until a successful response supplies trackInfo.
        return trackInfo
    }
    
    override val pageLifecycleId: String? get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "15")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "15",
                arrayOf(this)
            ) as String?
        }
        return _pageLifecycleId
    }
    
    override val keyWords: String? get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "16")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "16",
                arrayOf(this)
            ) as String?
        }
        return params.keywords
    }
    
    override val respondTraceId: String get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "17")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "17",
                arrayOf(this)
            ) as String
        }
        // Returns an empty string until a successful response supplies a trace id.
        return traceId ?: ""
    }
    
    override val isShowAIEntry: Boolean get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "18")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "18",
                arrayOf(this)
            ) as Boolean
        }
        return isShowAISearchEntry
    }
    
    override val isMainDataReady: Boolean get() {
        if (InstrumentAPI.support(`$surgeonFlag`, "19")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "19",
                arrayOf(this)
            ) as Boolean
        }
        // True after a success and false after an error, so a success followed by an error reads
        // false.
        return mainDataReady
    }
    
    companion object {
        // 由 Surgeon 在运行时设置
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
