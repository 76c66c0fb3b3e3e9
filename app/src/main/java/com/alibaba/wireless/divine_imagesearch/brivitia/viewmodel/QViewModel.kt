/*
 * Drives an image-similarity results page. init stores the incoming model once, publishes the
 * query image as two bitmaps, and fills one shared QImageSearchParams that every later request
 * reuses. The initial fetch, load-more, filter refresh, and region or keyword changes each adjust
 * that params object (pageIndex, interfaceType "main", "list" or "page", and the filters). Each
 * then observes the repository's LiveData forever through its own observer, and onCleared removes
 * those observers. The observers turn JSON offer arrays into Component lists, publish header,
 * region, list and paging LiveData, and log bad payloads through one shared logParam map. init
 * must run before updateRegion or reportImageInfoToUt, because both read the lateinit
 * paramsRequestDo.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cbukmmcommon.log.UTLog
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.StyleBinding
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ImageRegionEditor
import com.alibaba.wireless.divine_imagesearch.brivitia.exp.ImageSearchExpConfig
import com.alibaba.wireless.divine_imagesearch.brivitia.log.QSimilarLogger
import com.alibaba.wireless.divine_imagesearch.brivitia.monitor.QImageSearchSLSMonitor
import com.alibaba.wireless.divine_imagesearch.brivitia.opt.TemplateDXManager
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.ISimilarRepository
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.ImageSearchModel
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.QImageSearchParams
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.Result
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.SimilarRepository
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ComponentDo
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ISHeaderProtocol
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.InnerMapData
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean
import com.alibaba.wireless.divine_imagesearch.util.CustomMediaUtil
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache
import com.alibaba.wireless.divine_imagesearch.util.ImageWholeLineOptExp
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.AliSettings
import com.taobao.phenix.intf.Phenix
import com.taobao.phenix.request.SchemeInfo
import java.util.HashMap

class QViewModel : ViewModel() {
    companion object {
        /**
         * Lowercases the path and returns the tag of the first matching substring group, checked
         * top to bottom. A null or empty path gives "other". A path containing both
         * "com.alibaba.wireless" and "taobao" gives "1688", because that group is checked first.
         */
        fun screenShotApp(path: String?): String {
            val picPath = path?.lowercase() ?: ""
            if (picPath.isEmpty()) return "other"
            return when {
                picPath.contains("1688_image_share") || picPath.contains("com.alibaba.wireless") || picPath.contains("com_alibaba_wireless") || picPath.contains("wv_save_image") -> "1688"
                picPath.contains("taobao") || picPath.contains("tb_image_share") || picPath.contains("淘宝") -> "tb"
                picPath.contains("pindd") || picPath.contains("xunmeng") -> "pdd"
                picPath.contains("aweme") || picPath.contains("抖音") -> "dy"
                picPath.contains("xhs") -> "xhs"
                else -> "other"
            }
        }
    }
    /**
     * Assigned once by init. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var paramsRequestDo: ImageSearchModel
    private val repository = SimilarRepository()
    /**
     * These four fields keep the LiveData of the latest request of each kind, so onCleared can
     * detach the matching observer.
     */
    private var result: LiveData<Result<QDataResponse>>? = null
    private var loadMoreResult: LiveData<Result<QDataResponse>>? = null
    private var refreshResult: LiveData<Result<QDataResponse>>? = null
    private var regionUpdateResult: LiveData<Result<QDataResponse>>? = null
    /**
     * Next page number to send. It resets to 1 on refresh, region change and keyword change, and
     * each Success callback increments it. Example: the initial load leaves 2, a loadMore sends
     * "2", and its success leaves 3.
     */
    private var pageIndex = 1
    private var hasMore = true
    private var traceId: String? = null
    /**
     * Filled from the initial response and sent with every later list or page request.
     */
    private var pageLifecycleId: String? = ""
    /**
     * Shared by all error branches. Each branch sets errorCode, msg and traceId before logging, so
     * stale values never reach the logger under those keys.
     */
    private val logParam = mutableMapOf<String, String>()
    /**
     * Zoomed image for display. _posterSource below holds the original or poster image.
     */
    private val _bitmapSource: MutableLiveData<Bitmap> = MutableLiveData()
    private val _posterSource: MutableLiveData<Bitmap> = MutableLiveData()
    val bitmapSource: LiveData<Bitmap>
        get() = _bitmapSource
    val posterSource: LiveData<Bitmap>
        get() = _posterSource
    private val _region: MutableLiveData<RegionBean> = MutableLiveData()
    val region: LiveData<RegionBean>
        get() = _region
    private val _regionList: MutableLiveData<List<Rect>> = MutableLiveData()
    val regionList: LiveData<List<Rect>>
        get() = _regionList
    /**
     * Index into regionList. Views may also write it, and findSelectedRect reads it.
     */
    val selectedIndex: MutableLiveData<Int> = MutableLiveData()
    /**
     * Recomputed on each read from selectedIndex and regionList.
     */
    val selectedRect: Rect?
        get() = findSelectedRect()
    private val _headerData = MutableLiveData<List<Component>>()
    val headerData: LiveData<List<Component>>
        get() = _headerData

    private var offerListData: JSONArray? = null
    private var headProtocols: List<ISHeaderProtocol>? = null

    private var middleProtocols: List<ISHeaderProtocol>? = null

    /**
     * The wrapper type tells the list whether to replace its items (MainData, Refresh) or extend
     * them (Append).
     */
    private val _listData = MutableLiveData<ListDataWrapper>()
    val listData: LiveData<ListDataWrapper>
        get() = _listData
    private val _spmCnt = MutableLiveData<String>()
    val spmCnt: LiveData<String>
        get() = _spmCnt

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _isLoadingMore = MutableLiveData<Boolean>()
    val isLoadingMore: LiveData<Boolean>
        get() = _isLoadingMore

    private val _isNoMoreData = MutableLiveData<Boolean>()
    val isNoMoreData: LiveData<Boolean>
        get() = _isNoMoreData

    private val _isRefreshFailed = MutableLiveData<Boolean>()
    val isRefreshFailed: LiveData<Boolean>
        get() = _isRefreshFailed

    private val _isError = MutableLiveData<String>()
    val isError: LiveData<String>
        get() = _isError

    private val _pageExtraInfo = MutableLiveData<JSONObject>()
    val pageExtraInfo: LiveData<JSONObject>
        get() = _pageExtraInfo

    private var _keyWords: String? = null
    val keyWords: String?
        get() = _keyWords

    /**
     * Set from the initial response only.
     */
    var isOverSeaNewUi: String? = null
        private set

    /**
     * The isInitialized guard makes repeated calls no-ops, so the first model wins. Both steps
     * read paramsModel: the bitmap is published first, then the request params are built.
     */
    fun init(model: ImageSearchModel) {
        if (!this@QViewModel::paramsRequestDo.isInitialized) {
            paramsRequestDo = model
            innerSetBitmap()
            buildRequestParam()
        }
    }

    /**
     * Sets the loading flag; mainDataObserver clears it through hideLoading on any result.
     */
    fun fetchInitialData() {
        _isLoading.value = true
        params.interfaceType = "main"
        result = repository.fetchData(params)
        result?.observeForever(mainDataObserver)
    }

    /**
     * Returns early while a load-more, region update or keyword update is in flight, since all
     * three set _isLoadingMore. Only the observers clear the flag.
     */
    fun loadMore() {
        if (_isLoadingMore.value == true) return
        params.pageIndex = pageIndex.toString()
        params.pageLifecycleId = pageLifecycleId
        params.interfaceType = "list"
        loadMoreResult = repository.fetchData(params)
        loadMoreResult?.observeForever(loadMoreDataObserver)
        _isLoadingMore.value = true
    }

    /**
     * Restarts from page 1 with the new filter. The observer replaces the list and increments
     * pageIndex to 2.
     */
    fun refreshList(filterParam: ImageSearchModel.FilterModel) {
        pageIndex = 1
        params.pageIndex = pageIndex.toString()
        params.pageLifecycleId = pageLifecycleId
        setFilterParam(params, filterParam)
        params.interfaceType = "list"
        refreshResult = repository.fetchData(params)
        refreshResult?.observeForever(refreshObserver)
    }

    /**
     * Resets paging and clears filters to a default FilterModel before requesting with the new
     * region. regionUpdateObserver then refreshes both the list and the middle header components.
     */
    fun updateRegion(region: String) {
        pageIndex = 1
        params.pageIndex = pageIndex.toString()
        _isLoadingMore.value = true
        setFilterParam(params, ImageSearchModel.FilterModel())
        params.region = region
        params.pageLifecycleId = pageLifecycleId
        params.interfaceType = "page"
        regionUpdateResult = repository.fetchData(params)
        regionUpdateResult?.observeForever(regionUpdateObserver)

        // 打点埋点
        val regionItem = _region.value?.yoloCropRegionList?.firstOrNull { TextUtils.equals(it.region, region) }
        val paramMap = HashMap<String, String>()
        paramMap["enterFrom"] = paramsRequestDo.paramsModel?.from.toString()
        paramMap["region"] = region
        paramMap["isFromBackend"] = (regionItem != null).toString()
        DataTrack.getInstance().viewClick("", "image_region_changed", paramMap)
    }

    /**
     * Same request path as updateRegion. The keyword stays in params, so later loadMore and
     * refresh calls keep sending it. A null keyword is tracked as the string "null".
     */
    fun updateKeyWords(keyWords: String?) {
        pageIndex = 1
        params.pageIndex = pageIndex.toString()
        _isLoadingMore.value = true
        this._keyWords = keyWords
        params.pageLifecycleId = pageLifecycleId
        params.imageKeyWords = keyWords
        params.interfaceType = "page"
        setFilterParam(params, ImageSearchModel.FilterModel())
        regionUpdateResult = repository.fetchData(params)
        regionUpdateResult?.observeForever(regionUpdateObserver)
        val paramMap = HashMap<String, String>()
        paramMap["keyWords"] = keyWords.toString()
        DataTrack.getInstance().viewClick("", "similar_result_do_search_click", paramMap)
    }

    /**
     * Overwrites all seven filter fields, so passing a fresh FilterModel replaces any earlier
     * filter choice with that model's defaults.
     */
    private fun setFilterParam(params: QImageSearchParams, filterParam: ImageSearchModel.FilterModel) {
        params.filterId = filterParam.filterId
        params.sortField = filterParam.sortField
        params.sortType = filterParam.sortType
        params.priceStart = filterParam.priceStart
        params.priceEnd = filterParam.priceEnd
        params.categoryId = filterParam.categoryId
        params.quantityBegin = filterParam.quantityBegin
    }

    val paramsRegion: String?
        get() = params.region

    fun getPageLifecycleId(): String? = pageLifecycleId

    /**
     * Serializes the protocol's componentData to text, parses it as ComponentDo and returns its
     * data, which may be null.
     */
    private fun protocolToRegionBean(pageModel: ISHeaderProtocol?): RegionBean? {
        val cd = JSON.parseObject(pageModel?.componentData?.toString(), ComponentDo::class.java)
        return cd?.data
    }

    /**
     * Each element is cast to JSONObject, so a non-object element throws. The "grid" template wins
     * over "list" when both exist, and spm is read only from "grid". Example: an item with only a
     * list template gets that template's id and a null spm.
     */
    private fun jsonArrayToComponentList(items: JSONArray?): List<Component>? {
        if (items == null) return null
        val result = ArrayList<Component>(items.size)
        items.forEach {
            val item = it as JSONObject
            var listItem = item.getJSONObject("templateInfo")?.getJSONObject("list")
            val gridItem = item.getJSONObject("templateInfo")?.getJSONObject("grid")
            if (gridItem != null) {
                listItem = gridItem
            }
            val id = listItem?.getString("id")
            val renderType = listItem?.getString("renderType")
            val componentType = listItem?.getString("componentType")
            val templateUrl = listItem?.getString("templateUrl")
            val version = listItem?.getString("version")
            val arrangement = listItem?.getString("arrangement")
            val spm = item.getJSONObject("templateInfo")?.getJSONObject("grid")?.getString("spmc")
            val template = Template(id, renderType, componentType, templateUrl, version, arrangement, spm, null)
            result.add(Component(template, item))
        }
        return result
    }

    /**
     * A missing style binding becomes "{}", so the Template gets a parsed, empty StyleBinding
     * rather than null.
     */
    private fun toHeaderComponent(headerModel: ISHeaderProtocol): Component {
        val id = headerModel.getId()
        val renderType = headerModel.getRenderType()
        val componentType = headerModel.getComponentType()
        val templateUrl = headerModel.getTemplateUrl()
        val version = headerModel.getVersion()
        val arrangement = headerModel.getArrangement()
        val spm = headerModel.getSpmc()
        val styleBinding = headerModel.getStyleBinding()?.toString() ?: "{}"
        val stringStyleBinding = JSON.parseObject(styleBinding, StyleBinding::class.java)
        val template = Template(id, renderType, componentType, templateUrl, version, arrangement, spm, stringStyleBinding)
        return Component(template, headerModel.getComponentData())
    }

    private fun innerSetBitmap() {
        // The "base64" strategy means a local file at picPath; any other strategy loads httpUrl.
        if (TextUtils.equals(paramsRequestDo.paramsModel?.imageHandleStrategy, "base64")) setLocalBitmap() else setRemoteBitmap()
    }

    /**
     * With the LRU experiment on, both bitmaps come from the cache synchronously. The original
     * falls back to decoding picPath, and a missing zoomed entry publishes null. With the
     * experiment off, the poster is always loaded asynchronously through Phenix, and the zoomed
     * image comes from the cache or from a second load of the same file.
     */
    private fun setLocalBitmap() {
        val imageSearchModel = paramsRequestDo.paramsModel
        if (ImageWholeLineOptExp.getImageLruOptEnable()) {
            val bitmap4Zoom = ImageLRUCache.getBitmapFromCache("zoomed_image_lru_key")
            val bitmap = ImageLRUCache.getBitmapFromCache("original_image_lru_key")
                ?: CustomMediaUtil.pathConvertBitmap(imageSearchModel?.picPath)
            // RGB_565 的缩放图转成 ARGB_8888 后再展示
            val zoomBitmap = if (bitmap4Zoom != null && bitmap4Zoom.config == Bitmap.Config.RGB_565) {
                // copy returns a new immutable ARGB_8888 bitmap; the cached RGB_565 one is left
                // untouched.
                bitmap4Zoom.copy(Bitmap.Config.ARGB_8888, false)
            } else {
                bitmap4Zoom
            }
            _bitmapSource.value = zoomBitmap
            _posterSource.value = bitmap
        } else {
            Phenix.instance().load(SchemeInfo.wrapFile(imageSearchModel?.picPath)).succListener {
                _posterSource.value = it.drawable.bitmap
                true
            }.fetch()
            val bitmap4Zoom = ImageLRUCache.getBitmapFromCache("zoomed_image_lru_key")
            if (bitmap4Zoom != null) {
                _bitmapSource.value = bitmap4Zoom
            } else {
                Phenix.instance().load(SchemeInfo.wrapFile(imageSearchModel?.picPath)).succListener {
                    _bitmapSource.value = it.drawable.bitmap
                    true
                }.fetch()
            }
        }
    }

    /**
     * An empty URL returns without setting either LiveData. Otherwise the one loaded bitmap is
     * published as both display and poster image.
     */
    private fun setRemoteBitmap() {
        val imageSearchModel = paramsRequestDo.paramsModel
        if (TextUtils.isEmpty(imageSearchModel?.httpUrl)) return
        Phenix.instance().load(imageSearchModel?.httpUrl).succListener {
            _bitmapSource.value = it.drawable.bitmap
            _posterSource.value = it.drawable.bitmap
            true
        }.fetch()
    }

    /**
     * One mutable object for all requests. Each entry point overwrites only the fields it needs,
     * so region, keywords and filters carry over. Example: after updateKeyWords("x"), a loadMore
     * still sends imageKeyWords "x".
     */
    private val params: QImageSearchParams = QImageSearchParams()
    private fun buildRequestParam() {
        val imageSearchModel = paramsRequestDo.paramsModel
        params.gray = AliSettings.TAO_SDK_DEBUG.toString()

        // Only when the environment key equals 1 does a non-empty cached "search_pre_env" value
        // set cbuPrerelease.
        if (AliConfig.getENV_KEY() == 1) {
            val preEnv = ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env") as String?
            if (!TextUtils.isEmpty(preEnv)) {
                params.cbuPrerelease = preEnv
            }
        }

        val isBase64Strategy = TextUtils.equals(imageSearchModel?.imageHandleStrategy, "base64")
        if (isBase64Strategy) {
            val reportMapBitmap = HashMap<String, String>()
            // Prefers the cached zoomed bitmap and otherwise decodes picPath with default options.
            // A failed decode leaves null, and the base64 then falls back to "".
            var bitmap4Zoom = ImageLRUCache.getBitmapFromCache("zoomed_image_lru_key")
            if (bitmap4Zoom == null) {
                val opt = BitmapFactory.Options()
                bitmap4Zoom =
                    BitmapFactory.decodeFile(imageSearchModel?.picPath, opt)
            }
            val base64 = CustomMediaUtil.bitmapToBase64(bitmap4Zoom)

            // Reports whether the bitmap or encoding was missing and the encoded length (0 when
            // null), alongside the success event and the length monitor.
            reportMapBitmap["bitmapIsNull"] = (bitmap4Zoom == null).toString()
            reportMapBitmap["base64IsNull"] = TextUtils.isEmpty(base64).toString()
            reportMapBitmap["base64Length"] = (base64?.length ?: 0).toString()
            params.imageBase64 = base64 ?: ""
            UTLog.customEvent("imageBase64Success", mapOf("result" to (!TextUtils.isEmpty(base64)).toString()))
            QImageSearchSLSMonitor.base64LengthInfo((base64?.length ?: 0).toLong())
            DataTrack.getInstance().customEvent("", "similarRequestImageOriginal", reportMapBitmap)
        } else {
            params.imageBase64 = ""
            params.imageAddress = imageSearchModel?.httpUrl
        }
        params.interactionParam = imageSearchModel?.interactionModel?.schemeParams
        params.region = imageSearchModel?.queryRegion
        params.passParams = imageSearchModel?.passParams
        params.queryImageShape = imageSearchModel?.queryImageShape
        params.queryImageSource = imageSearchModel?.parseFrom()
        params.offerId = imageSearchModel?.offerId
        params.subChannel = imageSearchModel?.subChannel
        // True only when from is exactly "auto_take".
        params.needYolocrop = TextUtils.equals("auto_take", imageSearchModel?.from)
        params.needPriceRange = imageSearchModel?.needPriceRange ?: false
        params.interfaceName = imageSearchModel?.interfaceName
        // "true" when the original path contains "screenshot" ignoring case. A null path gives
        // "false".
        params.isScreenShot = (imageSearchModel?.originPicPath?.lowercase()?.contains("screenshot") ?: false).toString()
        params.screenShotApp = screenShotApp(imageSearchModel?.originPicPath)
        // 源图的request_id、查询词
        params.sourceRequestId = imageSearchModel?.sourceRequestId ?: ""
        params.sourceQuery = imageSearchModel?.sourceQuery ?: ""
        // 工厂找图实验下的搜索场景
        if (ImageSearchExpConfig.getFindFactoryImageSearchExpState() && imageSearchModel?.captureType == "zgcTab") {
            params.searchScene = "factory_image_search"
        }
        params.captureType = imageSearchModel?.captureType ?: ""
    }

    /**
     * 隐藏加载中
     */
    private fun hideLoading() {
        // Writes only when currently true, avoiding a redundant emission.
        if (_isLoading.value == true) _isLoading.value = false
    }

    /**
     * Handles the initial load. It fills region data, then the header, then the offer list, then
     * the pass-through fields. A parse failure in one step is reported, but the remaining steps
     * still run.
     */
    private val mainDataObserver = Observer<Result<QDataResponse>?> {
        QImageSearchSLSMonitor.trackRenderStart()
        hideLoading()
        if (it is Result.Success) {
            val data = it.getData()?.data
            traceId = data?.tpp_trace
            headProtocols = data?.getHeadComponents()
            offerListData = data?.getOfferList()
            // String?.toBoolean is true only for "true" ignoring case, so null or other values
            // mean false.
            hasMore = data?.getHasMore().toBoolean()
            pageLifecycleId = data?.getPageLifecycleId()
            isOverSeaNewUi = data?.getIsOverSeaNewUi()
            // 1.缩略图区域数据
            val rendList = listOf("zgc_image_search_region_list", "image_search_region_list")
            // Takes the first head protocol whose componentType is one of the two region-list
            // types and parses its region data.
            val regionBean = headProtocols?.filterNotNull()?.firstOrNull { rendList.contains(it.componentType) }?.let { protocolToRegionBean(it) }
            // On failure _region keeps its previous value (unset on a first load), and processing
            // continues.
            if (regionBean == null) {
                _isError.value = "regions is null or empty"
                logParam["errorCode"] = "202002"
                logParam["msg"] = "缩略图数据解析错误"
                logParam["traceId"] = traceId ?: ""
                QSimilarLogger.headerRegionDataInvalid(logParam)
            } else {
                _region.value = regionBean
            }
            // Built from _region rather than regionBean, so after a failed parse it reflects the
            // older region or is empty.
            _regionList.value = ArrayList<Rect>().apply {
                _region.value?.yoloCropRegionList?.forEach {
                    add(ImageRegionEditor.region2screen(it.getRegion()))
                }
            }
            // Selects the entry checked "true". With no checked entry, -1 is coerced to 0; with no
            // region list, the value is null. Example: flags false, true, false give 1, and all
            // false give 0.
            selectedIndex.value = _region.value?.yoloCropRegionList?.indexOfFirst { TextUtils.equals(it.getChecked(), "true") }?.coerceAtLeast(0)

            // 2.头部组件数据
            val headerDataList = ArrayList<Component>()
            headProtocols?.filterNotNull()?.forEach {
                headerDataList.add(toHeaderComponent(it))
            }
            middleProtocols = data?.getMiddleComponents()
            middleProtocols?.filterNotNull()?.forEach {
                    headerDataList.add(toHeaderComponent(it))
                }
            // An empty header list is reported both as an error and as a failed refresh.
            if (headerDataList.isEmpty()) {
                _isError.value = "headComponents is null or empty"
                logParam["errorCode"] = "202016"
                logParam["msg"] = "缩略图切换刷新后返回的head和middle组装后的数据错误"
                logParam["traceId"] = traceId ?: ""
                QSimilarLogger.headComponentDataInvalid(logParam)
                _isRefreshFailed.value = true
            } else {
                _headerData.value = headerDataList
            }
            // 3.主消息流数据
            val componentList = offerListData?.let { jsonArrayToComponentList(it) }
            // An empty list reports an error, but pageIndex is still incremented below, since any
            // Success advances paging.
            if (componentList.isNullOrEmpty()) {
                _isError.value = "componentList is null or empty"
                logParam["errorCode"] = "202005"
                logParam["msg"] = "首刷返回offerList数据错误"
                logParam["traceId"] = traceId ?: ""
                QSimilarLogger.offerListDataInvalid(logParam)
            } else {
                _listData.value = ListDataWrapper.MainData(componentList)
                // 4.图片预取与模板缓存
                TemplateDXManager.prefetchPic(componentList)
                TemplateDXManager.cacheDXTemplateInfo(componentList)
            }

            // 5.透传参数
            _pageExtraInfo.value = data?.extraInfo
            _spmCnt.value = data?.spmb
            pageIndex++

            reportImageInfoToUt(data)
        } else if (it is Result.Error) {
            // Loading is already hidden by this point; only the message is forwarded.
            _isError.value = it.getMsg()
        }
    }

    /**
     * Clears the in-flight flag first so loadMore can run again. The Append wrapper extends the
     * list rather than replacing it.
     */
    private val loadMoreDataObserver = Observer<Result<QDataResponse>?> {
        _isLoadingMore.value = false
        if (it is Result.Success) {
            val data = it.getData()?.data
            val offerListData = data?.getOfferList()
            val componentList = offerListData?.let { jsonArrayToComponentList(it) }
            val traceId = data?.tpp_trace ?: ""
            if (componentList.isNullOrEmpty()) {
                logParam["traceId"] = traceId
                logParam["errorCode"] = "202006"
                logParam["msg"] = "loadMore返回offerList数据错误"
                QSimilarLogger.offerListDataInvalid(logParam)
                _isNoMoreData.value = true
            } else {
                _listData.value = ListDataWrapper.Append(componentList)
            }

            // 透传参数
            _pageExtraInfo.value = data?.extraInfo
            pageIndex++
            // 判断是否还有更多数据
            _isNoMoreData.value = componentList.isNullOrEmpty() || data?.getHasMore() == "false"
        } else if (it is Result.Error) {
            _isNoMoreData.value = true
        }
    }

    /**
     * On an empty list, only the refresh-failed flag is set and the old list stays. The no-more
     * state depends only on hasMore equalling "false".
     */
    private val refreshObserver = Observer<Result<QDataResponse>?> {
        _isLoadingMore.value = false
        if (it is Result.Success) {
            val data = it.getData()?.data
            val offerListData = data?.getOfferList()
            val componentList = offerListData?.let { jsonArrayToComponentList(it) }
            val traceId = data?.tpp_trace ?: ""
            if (componentList.isNullOrEmpty()) {
                logParam["errorCode"] = "202012"
                logParam["msg"] = "筛选刷新返回offerList数据错误"
                logParam["traceId"] = traceId
                QSimilarLogger.offerListDataInvalid(logParam)
                _isRefreshFailed.value = true
            } else {
                _listData.value = ListDataWrapper.Refresh(componentList)
            }

            // 透传参数
            _pageExtraInfo.value = data?.extraInfo
            pageIndex++
            // 判断是否还有更多数据
            _isNoMoreData.value = data?.getHasMore() == "false"
        } else if (it is Result.Error) {
            _isRefreshFailed.value = true
        }
    }

    /**
     * Replaces the offer list. Header components are rebuilt from the head protocols kept from the
     * initial load, plus middle protocols that pass verifyComponentData. _headerData is
     * republished even when empty.
     */
    private val regionUpdateObserver = Observer<Result<QDataResponse>?> {
        _isLoadingMore.value = false
        if (it is Result.Success) {
            val data = it.getData()?.data
            val offerListData = data?.getOfferList()
            val componentList = offerListData?.let { jsonArrayToComponentList(it) }
            val traceId = data?.tpp_trace ?: ""
            if (componentList.isNullOrEmpty()) {
                logParam["errorCode"] = "202014"
                logParam["msg"] = "缩略图切换刷新返回offerList数据错误"
                logParam["traceId"] = traceId
                QSimilarLogger.offerListDataInvalid(logParam)
                _isRefreshFailed.value = true
            } else {
                _listData.value = ListDataWrapper.Refresh(componentList)
            }

            // 更新头部数据
            val middleList = ArrayList<Component>()
            headProtocols?.filterNotNull()?.forEach {
                middleList.add(toHeaderComponent(it))
            }
            // Called before middleProtocols is reassigned, so the new list is compared against the
            // previous one.
            middleProtocols = verifyComponentData(data?.getMiddleComponents(), traceId)
            middleProtocols?.filterNotNull()?.forEach {
                middleList.add(toHeaderComponent(it))
            }
            _headerData.value = middleList

            // 透传参数
            _pageExtraInfo.value = data?.extraInfo
            pageIndex++
        } else if (it is Result.Error) {
            _isRefreshFailed.value = true
        }
    }

    /**
     * Elvis binds tighter than <, so the check is size < (current size or 0). Example: the current
     * list has 3 and the new one 2, so the old 3 are kept and an error is logged; a new list of 4
     * is accepted. Null or empty input also keeps the old list.
     */
    private fun verifyComponentData(newList: List<ISHeaderProtocol>?, traceId: String?) : List<ISHeaderProtocol>? {
        if (newList.isNullOrEmpty() || newList.size < middleProtocols?.size ?: 0) {
            logParam["errorCode"] = "202010"
            logParam["msg"] = "切换主题图返回的middle组件数据错误"
            logParam["traceId"] = traceId ?: ""
            QSimilarLogger.middleComponentDataInvalid(logParam)
            return middleProtocols
        } else {
            return newList
        }
    }

    /**
     * observeForever is not bound to any lifecycle, so without these removals the observers would
     * keep receiving results after the ViewModel is cleared.
     */
    override fun onCleared() {
        result?.removeObserver(mainDataObserver)
        loadMoreResult?.removeObserver(loadMoreDataObserver)
        refreshResult?.removeObserver(refreshObserver)
        regionUpdateResult?.removeObserver(regionUpdateObserver)
        super.onCleared()
    }

    /**
     * Null when nothing is selected or the index is outside the current list.
     */
    private fun findSelectedRect(): Rect? {
        val index = selectedIndex.value ?: return null
        return regionList.value?.getOrNull(index)
    }

    /**
     * Works on a copy of the list. When its size equals the server region count (no manual region
     * yet), the rect is inserted at the front. Otherwise the first Rect's coordinates are
     * overwritten. Example: 3 server regions, the first edit gives 4 entries, and later edits
     * replace entry 0. The edited region becomes selected.
     */
    fun onModifyRegion(rect: Rect) {
        var list = regionList.value?.let {
            ArrayList(it)
        }
        if(region.value?.yoloCropRegionList?.size == list?.size) list?.add(0, rect) else list?.getOrNull(0)?.set(rect)
        _regionList.value = list
        selectedIndex.value = 0
    }

    /**
     * Matches by Rect equality, meaning equal coordinates. The return leaves the function at the
     * first match, and no match leaves the selection unchanged.
     */
    fun onSelectedRegion(selectedRect: Rect) {
        regionList.value?.forEachIndexed { index, rect ->
            if (rect == selectedRect) {
                selectedIndex.value = index
                return
            }
        }
    }

    /**
     * All lookups run inside the try. get(0) on an empty component list or a missing JSON path
     * throws, and the catch drops the event. The event is sent only when originPicPath is
     * non-null.
     */
    private fun reportImageInfoToUt(data: InnerMapData?) {
        try {
            val paramMap = mutableMapOf<String, String>()
            data?.middleComponents?.get(0)?.componentData?.getJSONObject("data")?.getJSONArray("categories")?.getJSONObject(0)?.getString("name")?.let {
                paramMap["category"] = it
            }
            data?.headComponents?.get(0)?.componentData?.getJSONObject("data")?.getString("imageAddress")?.let {
                paramMap["image_url"] = it
            }
            paramsRequestDo.paramsModel?.originPicDateAdded?.let {
                paramMap["img_date_added"] = it
            }
            paramsRequestDo.paramsModel?.from?.let {
                paramMap["from"] = it
            }
            paramsRequestDo.paramsModel?.originPicPath?.let {
                paramMap["img_path"] = it
                DataTrack.getInstance().customEvent("", "is_select_img", paramMap)
            }
        } catch (e: Exception) {}
    }
}
