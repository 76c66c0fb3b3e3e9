/*
 * Runs a half-screen similar-image search page. It copies the caller's ImageSearchParams into one
 * reusable QImageSearchParams, sends requests through SearchRepository, and turns each response
 * into Component lists that the UI observes through LiveData. init must run before anything else,
 * then fetchInitialData. In screenshot mode fetchInitialData first loads the screenshot as base64;
 * the first response fills the head, middle and region data and the first offer page. loadMore,
 * applyFilterAndFetch, selectRegion and searchWithKeyWords change the shared searchParams and
 * pageIndex, and each sends its result to its own observer. Those observers are attached with
 * observeForever and detached in onCleared.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.QImageSearchParams
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ComponentDo
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ISHeaderProtocol
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean
import com.alibaba.wireless.divine_imagesearch.screenshot.ScreenshotImageSource
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.AppDebugFlags
import app.imagesearch3.ImageSearchErrorReporter
import image.prerender.GridImagePrerender
import brivitia.monitor.BriviTiaMonitor
import imagesearch.viewmodel.ComponentListState
import imageloader.ImageLoader2
import imageevent.BitmapLoadEvent
import com.taobao.phenix.intf.event.IPhenixListener
import app.imagesearch5.HalfSimilarRequest
import imagesearch.ImageSearchParams
import app.imagesearch5.SearchRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class HalfSimilarViewModel : ViewModel() {
    /**
     * Set only by the first call to init. Guarded methods check isInitialized before reading it,
     * but the tracking code in initialObserver reads it directly inside a try block.
     */
    lateinit var paramsRequestDo: ImageSearchParams
    /**
     * Makes fetchInitialData run once; it is never reset, so a failed first load is not retried
     * through that method.
     */
    private var initialDataFetched = false
    /**
     * Holds the screenshot-loading coroutine so that onCleared can cancel it.
     */
    private var fetchJob: Job? = null
    /**
     * Sets interfaceType to "main" and turns ads off, then routes the result to initialObserver.
     * fetchInitialData calls it on both paths; in screenshot mode it runs only after the base64
     * and shape fields are filled.
     */
    fun fetchMainData() {
        searchParams.interfaceType = "main"
        searchParams.withoutAd = "true"
        initialLiveData = repository.fetchData(searchParams)
        initialLiveData?.observeForever(initialObserver)
    }

    /**
     * The next page number to request. It starts at 1, each successful response advances it, and
     * region, keyword and filter searches reset it to 1. For example, after the first page it is
     * 2, so loadMore sends "2".
     */
    private var pageIndex = 1
    /**
     * Trace id from the first response, sent with the head- and offer-error reports of that
     * response.
     */
    private var tppTrace: String? = null
    /**
     * Kept from the first response only; refreshObserver rebuilds the header from this list, not
     * from the refreshed response.
     */
    private var headComponents: ArrayList<ISHeaderProtocol>? = null
    /**
     * Replaced on a refresh only when checkMiddleComponents accepts the new list; otherwise the
     * old list is kept.
     */
    private var middleComponents: List<ISHeaderProtocol>? = null
    private var offerList: JSONArray? = null

    /**
     * Each LiveData is kept so that its observer can be removed when the request is replaced or
     * the ViewModel is cleared.
     */
    private var initialLiveData: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    private var loadMoreLiveData: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    private var refreshLiveData: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    private var filterLiveData: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    /**
     * Taken from the first response and sent with every later paging, filter and region request.
     */
    private var pageLifecycleId: String? = ""

    private val repository = SearchRepository()
    /**
     * One map reused by every error report. Each report overwrites errorCode, msg and traceId
     * before sending.
     */
    private val errorParams = linkedMapOf<String, String?>()
    /**
     * Built by initialObserver and returned by getTrackParams. It keeps its previous value if
     * building the map throws.
     */
    private var trackParams: Map<String, String> = linkedMapOf()

    /**
     * Filled either by the screenshot loader in fetchInitialData or by the image load started in
     * init.
     */
    private val screenshotBitmapLiveData: MutableLiveData<Bitmap> = MutableLiveData<Bitmap>()

    fun getScreenshotBitmap(): LiveData<Bitmap> {
        return screenshotBitmapLiveData
    }

    /**
     * Set only from the first response, and only when a region component is found.
     * updateRegionChecked edits its items in place without emitting a new value.
     */
    private val regionBeanLiveData: MutableLiveData<RegionBean> = MutableLiveData<RegionBean>()

    // 记录当前选中的区域索引
    internal val selectedRegionIndex = MutableLiveData<Int>()

    /**
     * Header list: head components followed by non-null middle components.
     */
    private val componentListData = MutableLiveData<List<Component>>()

    /**
     * Refreshed carries the first page, LoadMore an appended page, and Loaded a replacement list
     * from a filter or region/keyword search.
     */
    internal val resultState = MutableLiveData<ComponentListState>()

    internal val extraInfo = MutableLiveData<JSONObject>()
    /**
     * A single mutable request object shared by every request. Each method overwrites only its own
     * fields, so values such as region, keywords or filters persist into later loadMore calls.
     */
    val searchParams = QImageSearchParams()

    /**
     * Handles the first response. It publishes header, region, offer, extra and spmb data, and
     * advances pageIndex on success.
     */
    private val initialObserver = androidx.lifecycle.Observer<HalfSimilarRequest<QDataResponse>> { c ->
        // 首刷开始渲染打点
        BriviTiaMonitor.INSTANCE.trackRenderStart()
        hideLoading()
        if (c is HalfSimilarRequest.Success) {
            val dataResponse = c.data.data

            tppTrace = dataResponse?.tpp_trace
            // Drops null entries and copies the rest into a new ArrayList, which the screenshot
            // step below can then modify.
            headComponents = dataResponse?.headComponents?.filterNotNullTo(ArrayList())
            // In screenshot mode each head component is passed to ScreenshotRegionTypeHelper.applyScreenshotRegionType
            // before any of them are read or converted below.
            if (isScreenshotMode()) {
                headComponents?.forEach {
                    ScreenshotRegionTypeHelper.applyScreenshotRegionType(it)
                }
            }
            offerList = dataResponse?.offerList
            val hasMore = dataResponse?.hasMore?.toBoolean()
            // hasMoreData is true when the server sends hasMore as the string "false"; all four
            // observers use this same convention.
            hasMoreData.value = dataResponse?.hasMore == "false"
            pageLifecycleId = dataResponse?.pageLifecycleId

            val isScreenshot = isScreenshotMode()
            // The region component type to look for depends on the mode; only the first head
            // component with that type is used.
            val regionGroupType = if (isScreenshot) "image_search_screenshot_region_list" else "image_search_zuhuo_regionList"
            val _regionItem = headComponents?.firstOrNull { it.componentType == regionGroupType }

            val regionBean: RegionBean? = run {
                if (_regionItem != null) {
                    // The component's JSON is turned into a string and parsed into ComponentDo.
                    // Null region entries are then removed, so getRegionByIndex and
                    // updateRegionChecked index into the filtered list.
                    val _item = JSON.parseObject(_regionItem.componentData?.toString(), ComponentDo::class.java)
                    val _bean = _item?.data
                    if (_bean != null) {
                        _bean.yoloCropRegionList = _bean.yoloCropRegionList?.filterNotNull()
                    }
                    _bean
                } else {
                    null
                }
            }
            if (regionBean != null) {
                regionBeanLiveData.setValue(regionBean)
            }

            val componentList = ArrayList<Component>()

            headComponents?.forEach {
                componentList.add(it.toComponent())
            }

            middleComponents = dataResponse?.middleComponents
            middleComponents?.filterNotNull()?.forEach {
                componentList.add(it.toComponent())
            }
            // When neither head nor middle components are present, an error is reported and
            // errorState is raised; componentListData is left unchanged.
            if (componentList.isEmpty()) {
                errorParams["errorCode"] = "202016"
                errorParams["msg"] = "\u7f29\u7565\u56fe\u5207\u6362\u5237\u65b0\u540e\u8fd4\u56de\u7684head\u548cmiddle\u7ec4\u88c5\u540e\u7684\u6570\u636e\u9519\u8bef"
                errorParams["traceId"] = tppTrace
                ImageSearchErrorReporter.reportHeadComponentInvalid(errorParams)
                errorState.setValue(true)
            } else {
                componentListData.setValue(componentList)
            }

            // toComponents returns null for a null list, and the check below treats null and empty
            // the same way.
            val offerListComponentList = if (offerList != null) this.toComponents(offerList) else null
            // On a missing offer page, a toast is shown and a report is sent; resultState is not
            // set.
            if (offerListComponentList == null || offerListComponentList.isEmpty()) {
                toastMessage.value = "half similar componentList is null or empty"
                errorParams["errorCode"] = "202005"
                errorParams["msg"] = "首刷返回offerList数据错误"
                errorParams["traceId"] = tppTrace
                ImageSearchErrorReporter.reportOfferListInvalid(errorParams)
            } else {
                resultState.value = ComponentListState.Refreshed(offerListComponentList)
                // The parsed offers are passed to GridImagePrerender for cover-image caching and a
                // template update before rendering.
                val prerender = GridImagePrerender
                prerender.cacheCoverImages(offerListComponentList)
                prerender.updateTemplate(offerListComponentList)
            }

            // get(0) throws on an empty list, and reading paramsRequestDo before init also throws.
            // The catch swallows either error, which skips the whole tracking block, including the
            // trackParams update.
            try {
                val eventParams = mutableMapOf<String, String>()
                val category = dataResponse?.middleComponents
                    ?.get(0)?.componentData
                    ?.getJSONObject("data")
                    ?.getJSONArray("categories")?.getJSONObject(0)
                    ?.getString("name")
                if (category != null) eventParams["category"] = category

                val imageUrl = dataResponse?.headComponents
                    ?.get(0)?.componentData
                    ?.getJSONObject("data")
                    ?.getString("imageAddress")
                if (imageUrl != null) eventParams["image_url"] = imageUrl

                this.paramsRequestDo.paramModel?.originPicDateAdded?.let { eventParams["img_date_added"] = it }
                this.paramsRequestDo.paramModel?.from?.let { eventParams["from"] = it }
                this.paramsRequestDo.paramModel?.originPicPath?.let {
                    eventParams["img_path"] = it
                    // The is_select_img event is sent only when the original picture path is
                    // known.
                    DataTrack.getInstance().customEvent("", "is_select_img", eventParams)
                }
                this.trackParams = eventParams
            } catch (e: Exception) {
            }

            val extra = dataResponse?.extraInfo
            extraInfo.setValue(extra)
            spmbData.setValue(dataResponse?.spmb)
            // Advances to the next page, for example from 1 to 2 after the first page.
            pageIndex?.let { pageIndex -> this.pageIndex = pageIndex + 1 }
        } else if (c is HalfSimilarRequest.Failure) {
            val str = c.message
            toastMessage.setValue(str)
        }
    }

    /**
     * Handles pages requested by loadMore. It first clears loadMoreLoading so loadMore can be
     * called again.
     */
    private val loadMoreObserver = androidx.lifecycle.Observer<HalfSimilarRequest<QDataResponse>> { c ->
        loadMoreLoading.setValue(false)
        if (c is HalfSimilarRequest.Success) {
            val dataResponse = c.data.data
            val offerList = dataResponse?.offerList
            val componentList: List<Component>? = if (offerList != null) {
                this.toComponents(offerList)
            } else {
                null
            }
            // An empty string stands in for a missing trace id.
            val tppTrace = dataResponse?.tpp_trace ?: ""
            if (componentList == null || componentList.isEmpty()) {
                errorParams["traceId"] = tppTrace
                errorParams["errorCode"] = "202006"
                errorParams["msg"] = "half similar loadMore返回offerList数据错误"
                ImageSearchErrorReporter.reportOfferListInvalid(errorParams)
                // hasMoreData is computed again at the end of this branch.
                hasMoreData.setValue(true)
            } else {
                resultState.value = ComponentListState.LoadMore(componentList)
            }

            extraInfo.setValue(dataResponse?.extraInfo)

            // Advances even when the page came back empty.
            pageIndex?.let { pageIndex -> this.pageIndex = (pageIndex + 1) }
            // True when the page is empty or the server says "false". For example, 5 offers with
            // hasMore "true" gives false.
            hasMoreData.value = componentList.isNullOrEmpty() || dataResponse?.hasMore == "false"
        } else if (c is HalfSimilarRequest.Failure) {
            // pageIndex is not advanced, so the next loadMore requests the same page again.
            hasMoreData.setValue(true)
        }
    }

    /**
     * Handles filter results from applyFilterAndFetch by replacing the offer list through Loaded.
     */
    private val filterObserver = androidx.lifecycle.Observer<HalfSimilarRequest<QDataResponse>> { c ->
        loadMoreLoading.setValue(false)
        if (c is HalfSimilarRequest.Success) {
            val dataResponse = c.data.data

            val componentList: List<Component>?
            val offerList1 = dataResponse?.offerList
            if (offerList1 != null) {
                componentList = this.toComponents(offerList1)
            } else {
                componentList = null
            }
            val tppTrace = dataResponse?.tpp_trace ?: ""

            if (componentList == null || componentList.isEmpty()) {
                errorParams["errorCode"] = "202012"
                errorParams["msg"] = "half similar 筛选刷新返回offerList数据错误"
                errorParams["traceId"] = tppTrace
                ImageSearchErrorReporter.reportOfferListInvalid(errorParams)
                errorState.setValue(true)
            } else {
                resultState.value = ComponentListState.Loaded(componentList)
            }
            val extra = dataResponse?.extraInfo
            extraInfo.setValue(extra)

            // applyFilterAndFetch reset pageIndex to 1, so after this step it is 2 for the next
            // loadMore.
            pageIndex++
            hasMoreData.value = dataResponse?.hasMore == "false"
        } else if (c is HalfSimilarRequest.Failure) {
            errorState.setValue(true)
        }
    }

    /**
     * Handles results from selectRegion and searchWithKeyWords, replacing both the offers and the
     * header list.
     */
    private val refreshObserver = androidx.lifecycle.Observer<HalfSimilarRequest<QDataResponse>> { c ->
        loadMoreLoading.setValue(false)
        if (c is HalfSimilarRequest.Success) {
            val dataResponse = c.data.data
            val offerList = dataResponse?.offerList
            val tppTrace = dataResponse?.tpp_trace ?: ""
            // Passing null to toComponents yields null, which isNullOrEmpty treats as an error.
            val offerComponentList = this.toComponents(offerList)
            if (offerComponentList.isNullOrEmpty()) {
                errorParams["errorCode"] = "202014"
                errorParams["msg"] = "half similar 缩略图切换刷新返回offerList数据错误"
                errorParams["traceId"] = tppTrace
                ImageSearchErrorReporter.reportOfferListInvalid(errorParams)
                errorState.setValue(true)
            } else {
                resultState.value = ComponentListState.Loaded(offerComponentList)
            }

            // Header entries come from the stored first-response headComponents, after any
            // screenshot conversion, followed by the checked middle components.
            val componentList = ArrayList<Component>()
            headComponents?.forEach {
                componentList.add(it.toComponent())
            }

            val checkedMiddleComponents = checkMiddleComponents(dataResponse?.middleComponents, tppTrace)
            middleComponents = checkedMiddleComponents
            checkedMiddleComponents?.filterNotNull()?.forEach {
                componentList.add(it.toComponent())
            }
            // The header list is published even when the offer part of this response failed.
            componentListData.setValue(componentList)

            extraInfo.setValue(dataResponse?.extraInfo)
            pageIndex++
        } else if (c is HalfSimilarRequest.Failure) {
            errorState.setValue(true)
        }
    }

    /**
     * 校验切换后返回的middle组件，数据缺失时上报并沿用上一次的middle组件
     */
    private fun checkMiddleComponents(
        newMiddleComponents: List<ISHeaderProtocol>?,
        traceId: String
    ): List<ISHeaderProtocol>? {
        // The new list is accepted only when it is non-empty and not shorter than the current one.
        // For example, current 3 and new 2 is rejected and the 3 are kept; when no list is stored
        // yet, any non-empty list passes.
        if (!newMiddleComponents.isNullOrEmpty() && newMiddleComponents.size >= (middleComponents?.size ?: 0)) {
            return newMiddleComponents
        }
        errorParams["errorCode"] = "202010"
        errorParams["msg"] = "half similar 切换主题图返回的middle组件数据错误"
        errorParams["traceId"] = traceId
        ImageSearchErrorReporter.reportMiddleComponentInvalid(errorParams)
        return middleComponents
    }

    /**
     * Flags and messages shared by the observers and read by the page through the getters below.
     */
    internal val loadingState = MutableLiveData<Boolean>()
    internal val loadMoreLoading = MutableLiveData<Boolean>()
    internal val hasMoreData = MutableLiveData<Boolean>()
    internal val errorState = MutableLiveData<Boolean>()
    internal val toastMessage = MutableLiveData<String>()


    /**
     * Does nothing before init or after the first call.
     */
    fun fetchInitialData() {
        if (!::paramsRequestDo.isInitialized || initialDataFetched) {
            return
        }
        // Set before the asynchronous screenshot load, so a second call made while it is loading
        // also returns early.
        initialDataFetched = true
        loadingState.value = true
        if (isScreenshotMode()) {
            // viewModelScope runs on the main thread, so the LiveData values can be set directly.
            // The request then sends base64 data with an empty address, and a shape such as
            // "1080*2400" built from the bitmap's width and height.
            fetchJob = viewModelScope.launch {
                try {
                    val picPath = this@HalfSimilarViewModel.paramsRequestDo.paramModel?.picPath ?: ""
                    val result = ScreenshotImageSource.load(picPath)
                    screenshotBitmapLiveData.value = result.bitmap
                    this@HalfSimilarViewModel.searchParams.imageAddress = ""
                    this@HalfSimilarViewModel.searchParams.imageBase64 = result.base64
                    this@HalfSimilarViewModel.searchParams.queryImageShape = "" + result.bitmap.width + "*" + result.bitmap.height
                    fetchMainData()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any other failure hides the loading indicator and shows a fixed toast; no
                    // request is sent.
                    hideLoading()
                    toastMessage.setValue("Screenshot is unavailable")
                }
            }
        } else {
            fetchMainData()
        }
    }

    fun getToastMessage(): LiveData<String> = toastMessage
    fun getLoadingState(): LiveData<Boolean> = loadingState
    fun getLoadMoreLoading(): LiveData<Boolean> = loadMoreLoading
    fun getHasMoreData(): LiveData<Boolean> = hasMoreData
    fun getErrorState(): LiveData<Boolean> = errorState
    fun getResultState(): LiveData<ComponentListState> = resultState


    /**
     * Returns while any paging, filter-free region search or keyword search is in flight, because
     * selectRegion and searchWithKeyWords also set loadMoreLoading.
     */
    fun loadMore() {
        if (loadMoreLoading.value == true) {
            return
        }
        // Sends the current pageIndex as a string; loadMoreObserver advances it after a successful
        // response.
        searchParams.pageIndex = "" + pageIndex
        searchParams.pageLifecycleId = pageLifecycleId
        searchParams.interfaceType = "list"
        loadMoreLiveData = repository.fetchData(searchParams)
        loadMoreLiveData?.observeForever(loadMoreObserver)
        // Raised after the request starts; loadMoreObserver clears it on both success and failure.
        loadMoreLoading.value = true
    }


    fun getTrackParams(): Map<String, String>? = trackParams


    /**
     * Only writes when the flag is true, so observers do not get a redundant false.
     */
    fun hideLoading() {
        if (loadingState.value == true) {
            loadingState.value = false
        }
    }


    fun getComponentList(): LiveData<List<Component>> {
        return componentListData
    }

    fun getRegionBean(): LiveData<RegionBean> {
        return regionBeanLiveData
    }

    /**
     * Returns the mutable LiveData, so callers can set the selected index themselves.
     */
    fun getSelectedRegionIndex(): MutableLiveData<Int> {
        return selectedRegionIndex
    }

    fun getExtraInfo(): LiveData<JSONObject> {
        return extraInfo
    }

    /**
     * Set from the first response's spmb value only.
     */
    val spmbData = MutableLiveData<String>()
    val spmb: LiveData<String> get() = spmbData

    /**
     * 获取区域对应的值
     */
    fun getRegionByIndex(index: Int): String? {
        // getOrNull turns an out-of-range index into null, and missing region data also gives
        // null.
        val regions = regionBeanLiveData.value?.yoloCropRegionList
        return regions?.getOrNull(index)?.region
    }

    /**
     * Marks matching items "true" and all others "false". selectedRegionIndex ends on the last
     * matching index and stays unchanged if nothing matches. Returns at once when no region data
     * exists.
     */
    fun updateRegionChecked(region: String) {
        val regionList = regionBeanLiveData.value?.yoloCropRegionList ?: return
        for ((index, item) in regionList.withIndex()) {
            item?.let {
                if (it.region == region) {
                    selectedRegionIndex.value = index
                    it.checked = "true"
                } else {
                    it.checked = "false"
                }
            }
        }
    }

    /**
     * Acts only in screenshot mode, and only when the keywords differ from the current ones, with
     * null and empty treated as equal. It resets paging and filters, then searches with
     * interfaceType "page".
     */
    fun searchWithKeyWords(keyWords: String?) {
        if (isScreenshotMode()) {
            val currentKeyWords = searchParams.imageKeyWords.orEmpty()
            if (currentKeyWords != keyWords.orEmpty()) {
                pageIndex = 1
                searchParams.pageIndex = "1"
                loadMoreLoading.value = true
                searchParams.pageLifecycleId = pageLifecycleId
                searchParams.imageKeyWords = keyWords
                searchParams.interfaceType = "page"
                // The filter fields are overwritten with those of a newly built SearchFilterParam.
                applyFilter(searchParams, ImageSearchParams.SearchFilterParam())
                // Detaches the previous refresh request, so a late response from it no longer
                // reaches refreshObserver.
                refreshLiveData?.removeObserver(refreshObserver)
                refreshLiveData = repository.fetchData(searchParams)
                refreshLiveData?.observeForever(refreshObserver)
            }
        }
    }

    fun getKeyWords(): String? = searchParams.imageKeyWords

    /**
     * 选择区域
     */
    fun selectRegion(region: String) {
        // Same reset-and-refresh sequence as the keyword search, but not limited to screenshot
        // mode, followed by a click event.
        pageIndex = 1
        searchParams.pageIndex = "1"
        loadMoreLoading.value = true
        applyFilter(searchParams, ImageSearchParams.SearchFilterParam())
        searchParams.region = region
        searchParams.pageLifecycleId = pageLifecycleId
        searchParams.interfaceType = "page"
        refreshLiveData?.removeObserver(refreshObserver)
        refreshLiveData = repository.fetchData(searchParams)
        refreshLiveData?.observeForever(refreshObserver)
        val regions = regionBeanLiveData.value?.yoloCropRegionList
        val selectedItem = regions?.find { TextUtils.equals(it?.region, region) }

        val params = HashMap<String, String>()
        // toString gives "null" when from is absent.
        params["enterFrom"] = this.paramsRequestDo.paramModel?.from.toString()
        params["region"] = region
        // True when the chosen region matches an entry in the region list received from the
        // server.
        params["isFromBackend"] = (selectedItem != null).toString()

        DataTrack.getInstance().viewClick("", "half_similar_image_region_changed", params)


    }

    /**
     * 传入筛选条件，重新搜索
     * @param filterParam 筛选组件传入的
     */
    fun applyFilterAndFetch(filterParam: ImageSearchParams.SearchFilterParam) {
        // 每次重新搜索前 pageIndex 重置成 1
        pageIndex = 1
        // Keeps region and keywords but replaces every filter field, then asks for a "list" page
        // handled by filterObserver.
        searchParams.pageIndex = "1"
        searchParams.pageLifecycleId = pageLifecycleId
        applyFilter(searchParams, filterParam)
        searchParams.interfaceType = "list"
        filterLiveData?.removeObserver(filterObserver)
        filterLiveData = repository.fetchData(searchParams)
        filterLiveData?.observeForever(filterObserver)
    }

    /**
     * The parameter named searchParams shadows the property of the same name. All seven fields are
     * copied as given, including nulls.
     */
    fun applyFilter(param: QImageSearchParams, searchParams: ImageSearchParams.SearchFilterParam) {
        param.filterId = searchParams.filterId
        param.sortField = searchParams.sortField
        param.sortType = searchParams.sortType
        param.priceStart = searchParams.priceStart
        param.priceEnd = searchParams.priceEnd
        param.quantityBegin = searchParams.quantityBegin
        param.categoryId = searchParams.categoryId
    }

    override fun onCleared() {
        // Observers are always detached. The extra cleanup below runs only in screenshot mode,
        // where it also drops the bitmap and base64 data.
        initialLiveData?.removeObserver(initialObserver)
        loadMoreLiveData?.removeObserver(loadMoreObserver)
        refreshLiveData?.removeObserver(refreshObserver)
        filterLiveData?.removeObserver(filterObserver)
        if (::paramsRequestDo.isInitialized && isScreenshotMode()) {
            fetchJob?.cancel()
            fetchJob = null
            screenshotBitmapLiveData.value = null
            searchParams.imageBase64 = ""
            initialLiveData = null
            loadMoreLiveData = null
            refreshLiveData = null
            filterLiveData = null
        }
        super.onCleared()
    }



    /**
     * Only the first call takes effect; later calls with another model are ignored.
     */
    fun init(model: ImageSearchParams) {
        if (!::paramsRequestDo.isInitialized) {
            paramsRequestDo = model
            val paramModel = paramsRequestDo.paramModel
            this.searchParams.gray = AppDebugFlags.taobaoDebug.toString()
            // With environment key 1, a non-empty pre-release value from the debug cache is added
            // to the request.
            if (AliConfigHolder.getEnvKey() == 1) {
                val pre = ContainerCacheFacade("ALIBABA_DEBUG").getObject("search_pre_env") as String?
                if (!TextUtils.isEmpty(pre)) {
                    this.searchParams.cbuPrerelease = pre
                }
            }
            this.searchParams.imageBase64 = ""
            this.searchParams.imageAddress = paramModel?.httpUrl
            this.searchParams.interactionParam = paramModel?.interactionModel?.schemeParams
            this.searchParams.region = paramModel?.queryRegion
            this.searchParams.passParams = paramModel?.passParams
            this.searchParams.queryImageShape = paramModel?.queryImageShape
            this.searchParams.queryImageSource = paramModel?.parseFrom()
            this.searchParams.from = paramModel?.from
            this.searchParams.offerId = paramModel?.offerId
            this.searchParams.subChannel = paramModel?.subChannel
            this.searchParams.needPriceRange = paramModel?.needPriceRange ?: false
            this.searchParams.interfaceName = paramModel?.interfaceName
            // Set to "true" when the original path contains "screenshot" in any letter case, and
            // forced to "true" in screenshot mode.
            this.searchParams.isScreenShot = (paramModel?.originPicPath?.lowercase()?.contains("screenshot") ?: false).toString()
            if (isScreenshotMode()) {
                this.searchParams.isScreenShot = "true"
                this.searchParams.screenShotApp = "1688"
            }
            this.searchParams.sourceRequestId = paramModel?.sourceRequestId ?: ""
            this.searchParams.sourceQuery = paramModel?.sourceQuery ?: ""
            // Overwrites the region set from queryRegion above, so paramModel.region is the one
            // sent.
            this.searchParams.region = paramModel?.region
            // toString gives "null" when the value is absent.
            this.searchParams.regionList = paramModel?.regionList.toString()
            this.searchParams.zuHuoTitle = paramModel?.zuHuoTitle.toString()
            this.searchParams.extendParam = paramModel?.extendParam ?: ""
            // 加载原图，成功后更新位图
            val url = paramModel?.httpUrl
            // Screenshot mode requires an empty httpUrl, so this load runs only outside that mode.
            if (!TextUtils.isEmpty(url)) {
                val bitmapLoader = ImageLoader2.instance().load(url)
                bitmapLoader.applyDefaultOptions()
                bitmapLoader.successListener = IPhenixListener<Any?> { event ->
                    this@HalfSimilarViewModel.screenshotBitmapLiveData.value = (event as? BitmapLoadEvent)?.drawable?.bitmap
                    true
                }
                bitmapLoader.fetch()
            }
        }
    }

    /**
     * Returns false before init. It is true only when from is "in_app_screenshot", the strategy is
     * "base64", httpUrl is empty and picPath is present.
     */
    fun isScreenshotMode(): Boolean {
        if (!::paramsRequestDo.isInitialized) {
            return false
        }
        val model = paramsRequestDo.paramModel
        return model?.from.equals("in_app_screenshot") &&
            model?.imageHandleStrategy.equals("base64") &&
            model?.httpUrl.isNullOrEmpty() &&
            !model?.picPath.isNullOrEmpty()
    }

    /**
     * 将offerList数据转换为Component对象列表。
     * @param offerList 要转换的offerList。
     * @return Component对象列表，如果offerList为null，则返回null。
     */
    fun toComponents(offerList: JSONArray?): List<Component>? {
        // Non-JSONObject entries are dropped. The grid template is used when present, otherwise
        // the list template, and the whole offer JSON becomes the component data.
        return offerList?.mapNotNull { it ->
            val jsonObject: JSONObject? = it as? JSONObject
            jsonObject?.let {
                val templateInfo = it.getJSONObject("templateInfo")
                val listTemplateInfo = templateInfo?.getJSONObject("list")

                // 优先使用grid模板，如果没有则使用list模板
                val targetTemplateInfo = templateInfo?.getJSONObject("grid") ?: listTemplateInfo

                val template = Template(
                        targetTemplateInfo?.getString("id"),
                        targetTemplateInfo?.getString("renderType"),
                        targetTemplateInfo?.getString("componentType"),
                        targetTemplateInfo?.getString("templateUrl"),
                        targetTemplateInfo?.getString("version"),
                        targetTemplateInfo?.getString("arrangement"),
                        targetTemplateInfo?.getString("spmc"),
                        null)
                Component(template, it)
            }
        }
    }

    /**
     * 将ISHeaderProtocol对象转换为Component对象。
     * @return 转换后的Component对象。
     */
    fun ISHeaderProtocol.toComponent(): Component {
        // Builds the template from the header fields; styleBinding is turned into a string and
        // parsed into a StyleBinding when present.
        val template = Template(
                this.id,
                this.renderType,
                this.componentType,
                this.templateUrl,
                this.version,
                this.arrangement,
                this.spmc,
                this.styleBinding?.let { JSON.parseObject(it.toString(), StyleBinding::class.java) })
        return Component(template, this.componentData)
    }
}
