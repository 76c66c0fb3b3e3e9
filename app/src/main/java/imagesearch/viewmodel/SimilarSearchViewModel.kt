/*
 * Drives a similar-image search result screen. initParams takes the search parameters once, posts
 * preview and poster bitmaps from the LRU cache, a file or a remote URL, and fills one shared
 * QImageSearchParams. loadFirstPage, loadMore, loadAiPage, applyFilter, search and searchRegion
 * each set a few fields on that shared object, ask SearchRepository for a LiveData result and
 * observe it forever. The companion handlers turn each response into LiveData updates for region
 * rects, header components, offer list states and status flags, and advance the pageIndex and
 * image session id that the next request sends. initParams must run before any request, and the
 * first page supplies the pageLifecycleId and region list that paging, region editing and searches
 * rely on.
 */
package imagesearch.viewmodel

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
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.divine_imagesearch.brivitia.exp.ImageSearchExpConfig
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.QImageSearchParams
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ComponentDo
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.ISHeaderProtocol
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.InnerMapData
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionBean
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.AppDebugFlags
import app.imagesearch3.ImageSearchErrorReporter
import app.imagesearch3.SimilarSearchReporter
import app.json.convert.MapConverter
import image.prerender.GridImagePrerender
import com.alibaba.wireless.divine_imagesearch.util.ImageLRUCache
import imagesearch.bitmap.BitmapFileUtil
import imagesearch.bitmap.ImageSearchConfig
import com.taobao.phenix.intf.event.IPhenixListener
import imageevent.BitmapLoadEvent
import imageevent.LocalLoadFailEvent
import imageloader.ImageLoader2
import ai.RegionEditor
import app.imagesearch5.HalfSimilarRequest
import imagesearch.ImageSearchParams
import imagesearch.ImageSearchParams.SearchFilterParam
import app.imagesearch5.SearchRepository
import imageurl.FileUrlHelper
import brivitia.monitor.BriviTiaMonitor
import java.util.HashMap

/**
 * Most state sits in private MutableLiveData fields that are exposed through read-only LiveData
 * getters. rectList, componentList and selectedIndex are exposed as MutableLiveData, so code
 * outside this class can also post to them.
 */
class SimilarSearchViewModel : ViewModel() {

    /**
     * Only search writes this value. The getter, like every getter and method below, first passes
     * surgeonFlag and a string key to InstrumentAPI.support. When that check passes, the result of
     * surgeon$dispatch is cast to the declared type and returned, and the local body is skipped;
     * otherwise the local body runs.
     */
    var keyWords: String? = null
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "20")) {
                surgeon!!.`surgeon$dispatch`("20", arrayOf(this)) as String?
            } else {
                field
            }
        }
        private set

    /**
     * Only the first initParams call assigns this. A read before that throws
     * UninitializedPropertyAccessException, and searchRegion, trackSelectImage and the bitmap
     * handlers all read it.
     */
    lateinit var paramsRequestDo: ImageSearchParams
    /**
     * Holds the trace id of the first-page response, which goes into that handler's error reports.
     * Paging and search handlers take their trace id from their own response instead.
     */
    var tppTrace: String? = null

    /**
     * Holds the header protocols from the first page. onSearchResult rebuilds its components from
     * these same protocols, because a search response does not replace them.
     */
    var headComponents: List<ISHeaderProtocol?>? = null
    /**
     * Holds the last accepted middle protocols. checkMiddleComponents compares a new list's size
     * with this one and falls back to it when the new list is empty or shorter.
     */
    var middleComponents: List<ISHeaderProtocol?>? = null
    /**
     * Holds the raw offers of the first page only. Paging, filter and search handlers parse the
     * offers in their own response and do not store them here.
     */
    var offerList: JSONArray? = null
    /**
     * Holds the key of the custom filter pair that was last merged into interactionParam.
     * applyFilterParams keeps it so that it can take that pair out again on the next call.
     */
    var filterKey: String? = null
    /**
     * There is one field per request kind. Each call overwrites its field with the newest
     * LiveData, and search and searchRegion share searchSource.
     */
    var firstLoadSource: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    var loadMoreSource: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    var aiLoadSource: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    var searchSource: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    /**
     * Only applyFilter writes this field, and onCleared reads it.
     */
    private var filterSource: LiveData<HalfSimilarRequest<QDataResponse>>? = null
    /**
     * Copied from isOverSeaNewUi of the first-page response, and nothing else in this class writes
     * it.
     */
    var overseaUiFlag: String? = null
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String?
            } else {
                field
            }
        }
        private set
    /**
     * Holds the next page number to request. It starts at 1; applyFilter, search and searchRegion
     * reset it to 1, and every success handler adds one. For example, after the first page it is
     * 2, loadMore sends "2", and its success makes it 3.
     */
    var pageIndex: Int = 1
    /**
     * Copied as text from the first-page response. Only the exact text "1" makes parseComponents
     * pick the list template.
     */
    var showStyleType: String = ""
    /**
     * Starts as empty text and is replaced by the first-page response value, which may be null.
     * Every paging and search request copies it into searchParams, and cacheKey includes it.
     */
    var pageLifecycleId: String? = ""
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "44")) {
                surgeon!!.`surgeon$dispatch`("44", arrayOf(this)) as String?
            } else {
                field
            }
        }
        private set
    /**
     * Holds tracking values that updateTrackParams rebuilds after the first page and after each
     * search result. Once rebuilt, the map has exactly the four keys pageId, requestId,
     * imageSessionId and traceId.
     */
    var pageData: Map<String, String> = emptyMap()
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "45")) {
                surgeon!!.`surgeon$dispatch`("45", arrayOf(this)) as Map<String, String>
            } else {
                field
            }
        }
        private set
    /**
     * Every request goes through fetchData with the same searchParams object. Whatever fields are
     * set on it just before a call decide what that request carries.
     */
    val repository = SearchRepository()
    /**
     * One map is reused by every error report. Each report overwrites errorCode, msg and traceId
     * before it is passed to ImageSearchErrorReporter.
     */
    val errorTrackMap: MutableMap<String, String?> = mutableMapOf()
    /**
     * trackSelectImage replaces this with the map of selection tracking values it builds. The
     * field starts as an empty LinkedHashMap.
     */
    var interactionMap: Map<String, String>? = LinkedHashMap()
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "43")) {
                surgeon!!.`surgeon$dispatch`("43", arrayOf(this)) as Map<String, String>?
            } else {
                field
            }
        }
        private set
    /**
     * Holds the small preview bitmap. It comes from the zoomed LRU entry, from the file at
     * picPath, or from the remote image.
     */
    private val localBitmapLive = MutableLiveData<Bitmap?>()
    val localBitmap: LiveData<Bitmap?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf(this)) as LiveData<Bitmap?>
            } else {
                localBitmapLive
            }
        }
    /**
     * Holds the poster bitmap. Base64 searches fill it from the original-image cache, the file or
     * an image-loader callback; remote searches fill it with the same bitmap as localBitmap.
     */
    private val posterBitmapLive = MutableLiveData<Bitmap?>()
    val posterBitmap: LiveData<Bitmap?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as LiveData<Bitmap?>
            } else {
                posterBitmapLive
            }
        }
    /**
     * Set only from the first page's region header component. searchRegion and addSelectedRect
     * read its yoloCropRegionList to compare against rects and regions.
     */
    private val regionStateLive = MutableLiveData<RegionBean?>()
    val regionState: LiveData<RegionBean?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf(this)) as LiveData<RegionBean?>
            } else {
                regionStateLive
            }
        }
    /**
     * After the first page this list holds one rect per backend region, in the same order.
     * addSelectedRect can put a drawn rect in front, which shifts every later index by one.
     */
    val rectList = MutableLiveData<List<Rect>?>()
    /**
     * Holds the index into rectList, or null when the first page gave no region list.
     */
    private val selectedIndexLive = MutableLiveData<Int?>()
    val selectedIndex: MutableLiveData<Int?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "6")) {
                surgeon!!.`surgeon$dispatch`("6", arrayOf(this)) as MutableLiveData<Int?>
            } else {
                selectedIndexLive
            }
        }
    /**
     * Holds the header-area components: head components first, then middle components.
     */
    val componentList = MutableLiveData<List<Component>>()
    /**
     * Carries offer list updates: Refreshed for the first page, LoadMore for normal and AI paging,
     * and Loaded for filter and search results.
     */
    private val listStateLive = MutableLiveData<ComponentListState?>()
    val listState: LiveData<ComponentListState?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "9")) {
                surgeon!!.`surgeon$dispatch`("9", arrayOf(this)) as LiveData<ComponentListState?>
            } else {
                listStateLive
            }
        }
    /**
     * Filled from the first page's spmb value, not from the typed keywords.
     */
    private val keyWordsData = MutableLiveData<String?>()
    val keyWordsLive: LiveData<String?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "10")) {
                surgeon!!.`surgeon$dispatch`("10", arrayOf(this)) as LiveData<String?>
            } else {
                keyWordsData
            }
        }
    /**
     * Set from the app_handed_users AB value of the first page, and "base" when that value is
     * absent.
     */
    var regionLabel: String = ""
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "11")) {
                surgeon!!.`surgeon$dispatch`("11", arrayOf(this)) as String
            } else {
                field
            }
        }
        private set
    /**
     * True only between loadFirstPage and the handling of its result.
     */
    private val loadingFlag = MutableLiveData<Boolean>()
    /**
     * Marks a running paging, filter or search request. loadMore and loadAiPage do nothing while
     * it is true, and each of those four result handlers clears it first.
     */
    private val refreshingFlag = MutableLiveData<Boolean>()
    /**
     * The handlers set this from the response's hasMore text and the size of the offer list.
     */
    private val hasMoreFlag = MutableLiveData<Boolean>()
    /**
     * Set to true on failures and on empty filter, search or header results. No code in this class
     * sets it back to false.
     */
    private val errorFlag = MutableLiveData<Boolean>()
    /**
     * Holds the last diagnostic text posted by the first-page handler, either a fixed message or
     * the failure message.
     */
    private val tipsLive = MutableLiveData<String?>()
    private val extraInfoLive = MutableLiveData<JSONObject?>()
    val extraInfo: LiveData<JSONObject?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "17")) {
                surgeon!!.`surgeon$dispatch`("17", arrayOf(this)) as LiveData<JSONObject?>
            } else {
                extraInfoLive
            }
        }
    /**
     * Only markLoadingMore writes this, and only ever to true.
     */
    private val moreLoadingFlag = MutableLiveData<Boolean>()
    /**
     * One request object is shared by every request. A field set for one request kind stays set
     * for later ones unless something overwrites it; for example, imageKeyWords from search is
     * still sent by a later loadMore.
     */
    val searchParams: QImageSearchParams = QImageSearchParams()

    /**
     * Each observer hands this ViewModel and the result to a companion handler. They are kept as
     * fields so that onCleared removes the very instances that were registered with
     * observeForever.
     */
    val firstLoadObserver = Observer<HalfSimilarRequest<QDataResponse>> { onFirstPageResult(this, it) }
    val loadMoreObserver = Observer<HalfSimilarRequest<QDataResponse>> { onLoadMoreResult(this, it) }
    val aiLoadObserver = Observer<HalfSimilarRequest<QDataResponse>> { onAiLoadMoreResult(this, it) }
    val filterObserver = Observer<HalfSimilarRequest<QDataResponse>> { onFilterResult(this, it) }
    val searchObserver = Observer<HalfSimilarRequest<QDataResponse>> { onSearchResult(this, it) }

    /**
     * Only the first call has an effect, because of the isInitialized check; later calls do
     * nothing. It starts the display bitmap loads first and then fills searchParams, so it must
     * run before loadFirstPage.
     */
    fun initParams(model: ImageSearchParams) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon!!.`surgeon$dispatch`("21", arrayOf(this, model))
        } else if (!this::paramsRequestDo.isInitialized) {
            paramsRequestDo = model
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "33")) {
                surgeon!!.`surgeon$dispatch`("33", arrayOf(this))
            } else {
                // The exact text "base64" selects the local path, which reads cached or file
                // bitmaps. Any other value, including null, takes the httpUrl branch.
                val paramsModel = paramsRequestDo.paramModel()
                if (TextUtils.equals(paramsModel?.imageHandleStrategy, "base64")) {
                    val surgeon = surgeonFlag
                    if (InstrumentAPI.support(surgeon, "34")) {
                        surgeon!!.`surgeon$dispatch`("34", arrayOf(this))
                    } else {
                        //如果是base64图搜，需要显示小图
                        val paramsModel = paramsRequestDo.paramModel()

                        // LRU缓存优化路径: 一次性获取双缓存
                        if (ImageSearchConfig.isImageLruOptEnabled()) {
                            // 主路径: LRU 缓存读取（一次性获取双缓存）
                            val zoomedBitmapLru = ImageLRUCache.getBitmapFromCache("zoomed_image_lru_key")
                            // Both cache reads and the file fallback return their bitmap directly,
                            // so localBitmap and posterBitmap are set before initParams returns on
                            // this path. Either value may be null, and null is posted as it is.
                            val originalBitmapLru = ImageLRUCache.getBitmapFromCache("original_image_lru_key")
                            // 原图未命中缓存时同步从文件读取
                            val originalBitmapLegacy = originalBitmapLru ?: BitmapFileUtil.loadBitmapFromFile(paramsModel?.picPath)
                            // An RGB_565 cached bitmap is copied to an immutable ARGB_8888 bitmap
                            // before display; any other config, or null, passes through unchanged.
                            val zoomedBitmap = if (zoomedBitmapLru != null && zoomedBitmapLru.config == Bitmap.Config.RGB_565) {
                                // RGB_565 → ARGB_8888
                                zoomedBitmapLru.copy(Bitmap.Config.ARGB_8888, false)
                            } else {
                                zoomedBitmapLru
                            }
                            // Each bitmap is reported with a tag naming its source before it is
                            // posted. The tiny bitmap is posted first, then the poster bitmap.
                            SimilarSearchReporter.searchWithBitmap(zoomedBitmap, paramsRequestDo.paramModel(), "ViewModel_setLocalBitmap_LRU_tinyBitmap")
                            localBitmapLive.value = zoomedBitmap
                            SimilarSearchReporter.searchWithBitmap(originalBitmapLegacy, paramsRequestDo.paramModel(), "ViewModel_setLocalBitmap_LRU_originBitmap")
                            posterBitmapLive.value = originalBitmapLegacy
                        } else {
                            // 旧链路: 先加载海报图，再取缓存小图，缓存未命中时从文件加载
                            ImageLoader2.instance().load(FileUrlHelper.toFileUrl(paramsModel?.picPath)).run {
                                setDecodeBitmap(true)
                                // The loader calls back into the companion handlers, so on this
                                // path posterBitmap is posted only when the load finishes, not
                                // during initParams.
                                successListener = IPhenixListener<BitmapLoadEvent> {
                                    onPosterBitmapLoaded(
                                        this@SimilarSearchViewModel,
                                        it
                                    )
                                }
                                failListener = IPhenixListener<LocalLoadFailEvent> {
                                    onPosterBitmapFailed(
                                        this@SimilarSearchViewModel,
                                        paramsModel,
                                        it
                                    )
                                }
                                // fetch starts the poster load. The cache check below runs without
                                // waiting for it.
                                fetch()
                            }
                            // A cache hit sets localBitmap at once; only a miss starts a second
                            // asynchronous load of the same file.
                            val tinyBitmap = ImageLRUCache.getBitmapFromCache("zoomed_image_lru_key")
                            if (tinyBitmap != null) {
                                SimilarSearchReporter.searchWithBitmap(tinyBitmap, paramsRequestDo.paramModel(), "ViewModel_setLocalBitmap_Cache_bitmapSource")
                                localBitmapLive.value = tinyBitmap
                            } else {
                                // This load reads the same file URL as the poster load above. Its
                                // result goes to localBitmap only, and a failure is only reported,
                                // leaving localBitmap unset.
                                ImageLoader2.instance().load(FileUrlHelper.toFileUrl(paramsModel?.picPath)).run {
                                    setDecodeBitmap(true)
                                    successListener = IPhenixListener<BitmapLoadEvent> {
                                        onLocalBitmapLoaded(
                                            this@SimilarSearchViewModel,
                                            it
                                        )
                                    }
                                    failListener = IPhenixListener<LocalLoadFailEvent> {
                                        onLocalBitmapFailed(
                                            this@SimilarSearchViewModel,
                                            paramsModel,
                                            it
                                        )
                                    }
                                    fetch()
                                }
                            }
                        }
                    }
                } else {
                    //非base64路径重新加载一次
                    val surgeon = surgeonFlag
                    // The remote branch checks the local-body key separately from the base64
                    // branch, so the two branches can be taken over on their own.
                    if (InstrumentAPI.support(surgeon, "35")) {
                        surgeon!!.`surgeon$dispatch`("35", arrayOf(this))
                    } else {
                        val paramsModel = paramsRequestDo.paramModel()
                        val httpUrl = paramsModel?.httpUrl
                        // An empty or null httpUrl starts no load, and then neither bitmap is set
                        // by initParams.
                        if (!TextUtils.isEmpty(httpUrl)) {
                            ImageLoader2.instance().load(httpUrl).run {
                                setDecodeBitmap(true)
                                // On success, one remote bitmap is posted to both localBitmap and
                                // posterBitmap.
                                successListener = IPhenixListener<BitmapLoadEvent> {
                                    onRemoteBitmapLoaded(
                                        this@SimilarSearchViewModel,
                                        it
                                    )
                                }
                                failListener = IPhenixListener<LocalLoadFailEvent> {
                                    onRemoteBitmapFailed(
                                        this@SimilarSearchViewModel,
                                        httpUrl,
                                        it
                                    )
                                }
                                fetch()
                            }
                        }
                    }
                }
            }

            // searchParams is filled after the bitmap step, but it does not wait for the
            // asynchronous loads; the base64 path below reads the cache or file on its own.
            val surgeon2 = surgeonFlag
            if (InstrumentAPI.support(surgeon2, "36")) {
                surgeon2!!.`surgeon$dispatch`("36", arrayOf(this))
            } else {
                // The model is read again here, so the fields below reflect the model passed to
                // the first initParams call.
                val paramsModel = paramsRequestDo.paramModel()
                // The gray flag is sent as the text "true" or "false".
                searchParams.gray = AppDebugFlags.taobaoDebug.toString()
                val envKey = AliConfigHolder.getEnvKey()
                // The pre-release value is read from the debug cache only when the env key is 1,
                // and only a non-empty value replaces cbuPrerelease.
                if (envKey == 1) {
                    val cacheModel = ContainerCacheFacade("ALIBABA_DEBUG").getObject("search_pre_env") as String?
                    if (!TextUtils.isEmpty(cacheModel)) {
                        searchParams.cbuPrerelease = cacheModel
                    }
                }
                // This branch builds the query image on its own, apart from the display bitmaps
                // above. It prefers the zoomed cache entry and does not read the original-image
                // cache.
                if (TextUtils.equals(paramsModel?.imageHandleStrategy, "base64")) {
                    val errorMap = HashMap<String, String>()
                    val zoomedBitmapLru = ImageLRUCache.getBitmapFromCache("zoomed_image_lru_key")
                    // The cached zoomed bitmap is preferred as the query image; otherwise the file
                    // at picPath is decoded at full size with default options.
                    val originBitmap = zoomedBitmapLru ?: BitmapFactory.decodeFile(paramsModel?.picPath, BitmapFactory.Options())
                    // encodeToBase64 may get a null bitmap. The lines below treat a null or empty
                    // result as a failed encode.
                    val base64Code = BitmapFileUtil.encodeToBase64(originBitmap)
                    // These tracking values record whether the bitmap or its base64 text came out
                    // null or empty, and the text length, e.g. "false", "false", "48212".
                    errorMap["bitmapIsNull"] = (originBitmap == null).toString()
                    errorMap["base64IsNull"] = TextUtils.isEmpty(base64Code).toString()
                    errorMap["base64Length"] = (base64Code?.length ?: 0).toString()
                    // A failed encode sends an empty imageBase64 rather than null.
                    searchParams.imageBase64 = base64Code ?: ""
                    // The success event carries one key, result, which is "true" when the base64
                    // text is non-empty; for example, an empty encode sends "false".
                    val isImageSuccess = linkedMapOf("result" to (!TextUtils.isEmpty(base64Code)).toString())
                    DataTrack.getInstance().customEvent("", "imageBase64Success", MapConverter.toStringMap(isImageSuccess) as Map<String, String>)
                    // The monitor gets the text length as a Long, and 0 when encoding gave null.
                    BriviTiaMonitor.INSTANCE.base64LengthInfo((base64Code?.length ?: 0).toLong())
                    DataTrack.getInstance().customEvent("", "similarRequestImageOriginal", errorMap)
                } else {
                    // Remote-image searches clear imageBase64 so that the server uses
                    // imageAddress.
                    searchParams.imageBase64 = ""
                    searchParams.imageAddress = paramsModel?.httpUrl
                }
                // The remaining fields are copied from the parameter model. A null model leaves
                // most of them null, except where an explicit default is given: false, "", "false"
                // or "other".
                val interactionModel = paramsModel?.interactionModel
                // applyFilterParams later edits this same interactionParam map to add or remove
                // the custom filter pair.
                searchParams.interactionParam = interactionModel?.schemeParams
                // The starting region comes from the model. onFirstPageResult may replace it with
                // the first checked backend region, and searchRegion with a chosen one.
                searchParams.region = paramsModel?.queryRegion
                searchParams.passParams = paramsModel?.passParams
                searchParams.queryImageShape = paramsModel?.queryImageShape
                searchParams.queryImageSource = paramsModel?.parseFrom()
                searchParams.from = paramsModel?.from
                searchParams.offerId = paramsModel?.offerId
                searchParams.subChannel = paramsModel?.subChannel
                // YOLO cropping is requested only when the entry point is "auto_take".
                searchParams.needYolocrop = TextUtils.equals("auto_take", paramsModel?.from)
                // A missing model or flag sends false.
                searchParams.needPriceRange = paramsModel?.needPriceRange ?: false
                searchParams.interfaceName = paramsModel?.interfaceName
                // A screenshot is detected by the substring "screenshot" in the lower-cased
                // original path, and is sent as "true" or "false"; a null path gives "false".
                searchParams.isScreenShot = ((paramsModel?.originPicPath?.lowercase()
                    ?.contains("screenshot") ?: false).toString())
                // The platform is worked out from the original picture path. For example, a path
                // containing "xhs" and none of the earlier markers gives "xhs", and a null path
                // gives "other".
                searchParams.screenShotApp =
                    sourceResolver.resolvePlatform(paramsModel?.originPicPath)
                // Missing source values are sent as empty text, not null.
                searchParams.sourceRequestId = paramsModel?.sourceRequestId ?: ""
                searchParams.sourceQuery = paramsModel?.sourceQuery ?: ""
                // 工厂以图搜图场景（scene=factory_image_search）：通过 param.captureType 传递 zgcTab 标识
                if (ImageSearchExpConfig.getFindFactoryImageSearchExpState() && paramsModel?.captureType == "zgcTab") {
                    searchParams.searchScene = "factory_image_search"
                }
                // captureType is sent whether or not the factory scene applied, and is empty text
                // when missing.
                searchParams.captureType = paramsModel?.captureType ?: ""
            }
        }
    }

    /**
     * Turns each offer JSON object into a Component whose template comes from templateInfo. Null
     * input returns null, and an element that is not a JSONObject throws.
     */
    fun parseComponents(offerList: JSONArray?): List<Component>? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "31")) {
            surgeon!!.`surgeon$dispatch`("31", arrayOf(this, offerList)) as List<Component>?
        } else {
            // Each offer is cast and turned into a component in the same order as the array, so
            // list indexes match offer indexes.
            offerList?.map { it as JSONObject}?.map {

                // templateInfo -> list（showStyleType 为 1）或 grid -> id / arrangement / renderType / componentType / templateUrl / version
                var templateObj = it.getJSONObject("templateInfo")?.getJSONObject("list")
                // gridObj is read even when the list template ends up being used, because it
                // replaces templateObj for every style except "1".
                val gridObj = it.getJSONObject("templateInfo")?.getJSONObject("grid")
                // The list template is used only when showStyleType is exactly "1"; any other
                // value, including "null" from a missing style, uses the grid template.
                if (!TextUtils.equals(showStyleType, "1")) {
                    templateObj = gridObj
                }
                // With no templateInfo, or without the chosen template, every field below is null,
                // and the Template is still built with those nulls.
                val id = templateObj?.getString("id")
                val renderType = templateObj?.getString("renderType")
                val componentType = templateObj?.getString("componentType")
                val templateUrl = templateObj?.getString("templateUrl")
                val version = templateObj?.getString("version")
                val arrangement = templateObj?.getString("arrangement")
                // spmc is always read from the grid template, even when the list template supplies
                // the other fields.
                val spmc = it.getJSONObject("templateInfo")?.getJSONObject("grid")?.getString("spmc")
                // The last Template argument, the style binding, is null here, while toComponent
                // passes a parsed binding.
                val template = Template(
                    id,
                    renderType,
                    componentType,
                    templateUrl,
                    version,
                    arrangement,
                    spmc,
                    null
                )
                // The whole offer object becomes the component data.
                Component(template, it)
            }
        }
    }

    /**
     * Returns the same object as tipsLive, which only onFirstPageResult writes.
     */
    val tips: LiveData<String?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "16")) {
                surgeon!!.`surgeon$dispatch`("16", arrayOf(this)) as LiveData<String?>
            } else {
                tipsLive
            }
        }

    /**
     * Returns loadingFlag, which loadFirstPage raises and hideLoading lowers.
     */
    val loading: LiveData<Boolean?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "12")) {
                surgeon!!.`surgeon$dispatch`("12", arrayOf(this)) as LiveData<Boolean?>
            } else {
                loadingFlag
            }
        }

    /**
     * Returns refreshingFlag, which is true while a paging, filter or search request is running.
     */
    val refreshing: LiveData<Boolean?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "13")) {
                surgeon!!.`surgeon$dispatch`("13", arrayOf(this)) as LiveData<Boolean?>
            } else {
                refreshingFlag
            }
        }

    /**
     * Returns hasMoreFlag as it is written by the result handlers.
     */
    val hasMore: LiveData<Boolean?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "14")) {
                surgeon!!.`surgeon$dispatch`("14", arrayOf(this)) as LiveData<Boolean?>
            } else {
                hasMoreFlag
            }
        }

    /**
     * Returns errorFlag, which is only ever raised.
     */
    val error: LiveData<Boolean?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "15")) {
                surgeon!!.`surgeon$dispatch`("15", arrayOf(this)) as LiveData<Boolean?>
            } else {
                errorFlag
            }
        }

    /**
     * Keyed by lifecycle id and region, e.g. "abc_10,20,300,400"; a null value shows up as the
     * text "null".
     */
    val cacheKey: String
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "47")) {
                surgeon!!.`surgeon$dispatch`("47", arrayOf(this)) as String
            } else {
                "${pageLifecycleId}_${searchParams.region}"
            }
        }
    /**
     * Returns the region currently in searchParams. That is the model's queryRegion, or a value
     * later set by onFirstPageResult or searchRegion.
     */
    val region2: String?
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "48")) {
                surgeon!!.`surgeon$dispatch`("48", arrayOf(this)) as String?
            } else {
                searchParams.region
            }
        }
    /**
     * Returns the same object as the public componentList field.
     */
    val components: LiveData<List<Component>>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "8")) {
                surgeon!!.`surgeon$dispatch`("8", arrayOf(this)) as LiveData<List<Component>>
            } else {
                componentList
            }
        }

    /**
     * Returns moreLoadingFlag, which only markLoadingMore writes.
     */
    val moreLoading: LiveData<Boolean?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "18")) {
                surgeon!!.`surgeon$dispatch`("18", arrayOf(this)) as LiveData<Boolean?>
            } else {
                moreLoadingFlag
            }
        }

    /**
     * Returns the same object as the public rectList field.
     */
    val rects: LiveData<List<Rect>?>
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "5")) {
                surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as LiveData<List<Rect>?>
            } else {
                rectList
            }
        }

    /**
     * Returns null when nothing is selected or when the index is outside the current rect list.
     */
    val selectedRect: Rect?
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "7")) {
                surgeon!!.`surgeon$dispatch`("7", arrayOf(this)) as Rect?
            } else {
                val surgeon2 = surgeonFlag
                if (InstrumentAPI.support(surgeon2, "39")) {
                    surgeon2!!.`surgeon$dispatch`("39", arrayOf(this)) as Rect?
                } else {
                    // The index is checked against the rect list at read time, so a shrunken list
                    // gives null rather than throwing.
                    val index = selectedIndexLive.value
                    if (index == null) null else {
                        val list = rects.value
                        list?.getOrNull(
                            index
                        )
                    }
                }
            }
        }

    /**
     * Puts a user-drawn rect at index 0 and selects it.
     */
    fun addSelectedRect(rect: Rect) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "40")) {
            surgeon!!.`surgeon$dispatch`("40", arrayOf(this, rect))
        } else {
            // ArrayList(it) copies only the references, so calling set on the first Rect below
            // also changes the object held by the previous list value.
            val oldList = rects.value
            val newList = oldList?.let { ArrayList(it) }
            // 列表长度与后端返回的检测框数一致时，新框插到首位；否则替换首位的框
            val originRectSize = regionStateLive.value?.yoloCropRegionList?.size
            // When the list still has one rect per backend region, the new rect is inserted in
            // front. Once a drawn rect is already there, the sizes differ and the first rect is
            // overwritten in place instead. If there is no rect list, the list stays null and
            // index 0 is still selected.
            if (originRectSize == newList?.size) {
                newList?.add(0, rect)
            } else {
                newList?.getOrNull(0)?.set(rect)
            }
            // The list is posted before the index, so an observer of selectedIndex already finds
            // the new list in rects.
            rectList.value = newList
            selectedIndexLive.value = 0
        }
    }

    /**
     * Selects the first rect equal to the given one; if none matches, the selection does not
     * change.
     */
    fun selectRect(selectedRect: Rect) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "41")) {
            surgeon!!.`surgeon$dispatch`("41", arrayOf(this, selectedRect))
        } else {
            // Rect equality compares the four edges, so a new Rect with the same bounds matches.
            // The return leaves selectRect at the first match.
            rects.value?.forEachIndexed { index, it ->
                if (it == selectedRect) {
                    selectedIndexLive.value = index
                    return
                }
            }
        }
    }

    /**
     * observeForever keeps the observer live without a lifecycle owner; onCleared removes it from
     * the last source stored here.
     */
    fun loadFirstPage() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon!!.`surgeon$dispatch`("23", arrayOf(this))
        } else {
            // loading stays true until onFirstPageResult calls hideLoading, which it does before
            // checking whether the result succeeded.
            loadingFlag.value = true
            // interfaceType tells the server which request kind this is: "main" for the first
            // page, "list" for paging and filters, "page" for keyword or region searches.
            searchParams.interfaceType = "main"
            // The request reads the shared searchParams as initParams left it. No page index or
            // pageLifecycleId is set for this first request.
            val fetchData = repository.fetchData(searchParams)
            firstLoadSource = fetchData
            firstLoadSource?.observeForever(firstLoadObserver)
        }
    }

    /**
     * The refreshing flag drops this call while a paging or search request is in flight, and it is
     * cleared in the result handlers.
     */
    fun loadAiPage() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon!!.`surgeon$dispatch`("25", arrayOf(this))
        } else if (refreshingFlag.value != true) {
            // These page fields match loadMore; only useLLM and the result handler differ.
            searchParams.pageIndex = pageIndex.toString()
            searchParams.pageLifecycleId = pageLifecycleId
            searchParams.interfaceType = "list"
            // useLLM stays "1" in the shared searchParams until applyFilter or searchRegion clears
            // it.
            searchParams.useLLM = "1"
            val request = repository.fetchData(searchParams)
            aiLoadSource = request
            // refreshing is raised after the request is started and observed. onAiLoadMoreResult
            // clears it whether or not the request succeeded.
            aiLoadSource?.observeForever(aiLoadObserver)
            refreshingFlag.value = true
        }
    }

    fun loadMore() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon!!.`surgeon$dispatch`("24", arrayOf(this))
        } else if (refreshingFlag.value != true) {
            // The page index sent is the next one, since each result handler advances pageIndex.
            searchParams.pageIndex = pageIndex.toString()
            searchParams.pageLifecycleId = pageLifecycleId
            searchParams.interfaceType = "list"
            val fetchData = repository.fetchData(searchParams)
            loadMoreSource = fetchData
            // The observer is registered on the new source every call. The field keeps only the
            // newest source, for onCleared.
            loadMoreSource?.observeForever(loadMoreObserver)
            refreshingFlag.value = true
        }
    }

    /**
     * Only raises moreLoading; nothing in this class lowers it again.
     */
    fun markLoadingMore() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon!!.`surgeon$dispatch`("19", arrayOf(this))
        } else {
            moreLoadingFlag.value = true
        }
    }

    /**
     * Restarts from page 1 with the new filter and turns off the LLM mode.
     */
    fun applyFilter(filterParam: SearchFilterParam) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon!!.`surgeon$dispatch`("26", arrayOf(this, filterParam))
        } else {
            // Load page 1 with new filter
            pageIndex = 1
            // Unlike loadMore and loadAiPage, applyFilter does not check refreshing, so it can
            // start while another request is still running.
            refreshingFlag.value = true
            val useLLM = ""
            searchParams.useLLM = useLLM
            searchParams.pageIndex = pageIndex.toString()
            searchParams.pageLifecycleId = pageLifecycleId

            // The filter fields and the custom pair are written into searchParams before fetchData
            // is given that object.
            applyFilterParams(searchParams, filterParam)
            searchParams.interfaceType = "list"

            // This source is stored so that onCleared can remove filterObserver from it.
            val result = repository.fetchData(searchParams)
            filterSource = result
            filterSource?.observeForever(filterObserver)
        }
    }

    /**
     * Restarts from page 1 with keywords and clears any filter and custom filter.
     */
    fun search(keyWords: String?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon!!.`surgeon$dispatch`("28", arrayOf(this, keyWords))
        } else {
            // Load page 1 with keywords
            pageIndex = 1
            searchParams.pageIndex = pageIndex.toString()
            refreshingFlag.value = true
            // The private setter is used here, so keyWords shows the last typed query, including
            // null.
            this.keyWords = keyWords
            searchParams.pageLifecycleId = pageLifecycleId
            // A null query clears imageKeyWords. Whatever value is set stays in searchParams for
            // later paging requests.
            searchParams.imageKeyWords = keyWords
            searchParams.interfaceType = "page"

            // 每次搜索时重置筛选项
            applyFilterParams(searchParams, SearchFilterParam())

            val result = repository.fetchData(searchParams)
            searchSource = result
            searchSource?.observeForever(searchObserver)
            val dataTrackMap = HashMap<String, String>()
            // toString turns a null query into the text "null" for tracking.
            dataTrackMap["keyWords"] = keyWords.toString()
            DataTrack.getInstance()
                .viewClick("", "similar_result_do_search_click", dataTrackMap)
        }
    }

    /**
     * Restarts from page 1 for a new region. Clearing imageSessionId makes the server treat it as
     * a new image session.
     */
    fun searchRegion(region: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon!!.`surgeon$dispatch`("27", arrayOf(this, region))
        } else {
            // Load page 1 with region
            pageIndex = 1
            // This clears the LLM mode that loadAiPage may have left in searchParams, as
            // applyFilter does.
            searchParams.useLLM = ""
            searchParams.pageIndex = pageIndex.toString()
            refreshingFlag.value = true

            // 每次搜索时重置筛选项
            applyFilterParams(searchParams, SearchFilterParam())

            searchParams.imageSessionId = ""
            // The new region replaces the one that onFirstPageResult or initParams set, and later
            // paging sends it too.
            searchParams.region = region
            searchParams.pageLifecycleId = pageLifecycleId
            searchParams.interfaceType = "page"

            // The result goes through searchObserver and onSearchResult, the same handler as a
            // keyword search.
            val result = repository.fetchData(searchParams)
            searchSource = result
            searchSource?.observeForever(searchObserver)

            // 打一个点：前端画的区域，是否命中后端给的区域
            val hitItem = regionStateLive.value?.yoloCropRegionList?.firstOrNull { item ->
                TextUtils.equals(item.region, region)
            }
            val extraTrackMap = HashMap<String, String>()
            // This reads paramsRequestDo, so initParams must have run. A missing from value is
            // tracked as the text "null".
            extraTrackMap["enterFrom"] = paramsRequestDo.paramModel()?.from.toString()
            extraTrackMap["region"] = region
            extraTrackMap["isFromBackend"] = (hitItem != null).toString()
            DataTrack.getInstance().viewClick("", "image_region_changed", extraTrackMap)
        }
    }

    /**
     * Copies the filter into params and swaps the custom filter entry. The previous custom key is
     * removed from interactionParam before the new pair is added, so at most one custom entry from
     * here is present.
     */
    private fun applyFilterParams(params: QImageSearchParams, filterParam: SearchFilterParam) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "29")) {
            surgeon!!.`surgeon$dispatch`("29", arrayOf(this, params, filterParam))
        } else {
            // Set filter parameters
            params.filterId = filterParam.filterId()
            params.sortField = filterParam.sortField()
            params.sortType = filterParam.sortType()
            params.priceStart = filterParam.priceStart()
            params.priceEnd = filterParam.priceEnd()
            params.categoryId = filterParam.categoryId()
            params.quantityBegin = filterParam.quantityBegin()
            filterKey?.let { // 上一次添加的自定义筛选从interactionParam里面移除
                // For example, interactionParam {a=1, price=low} with filterKey "price" becomes
                // {a=1}. A null interactionParam becomes an empty map.
                params.interactionParam =
                    params.interactionParam.orEmpty().toMutableMap().apply {
                        remove(it)
                    }.toMap()
            }
            filterParam.customFilter()?.let { //如果有自定义筛选参数直接放进去
                // Adding a Pair to a map adds or replaces that key. For example, {a=1} plus ("k"
                // to "v") gives {a=1, k=v}.
                params.interactionParam = (params.interactionParam.orEmpty() + it)
            }
            // The key is remembered so that the next call can remove it; with no custom filter it
            // becomes null.
            filterKey = filterParam.customFilter()?.first
        }
    }

    /**
     * A missing styleBinding is parsed from "{}", so the template always gets a non-null binding
     * object.
     */
    fun toComponent(ishProtocol: ISHeaderProtocol): Component {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "32")) {
            surgeon!!.`surgeon$dispatch`("32", arrayOf(this, ishProtocol)) as Component
        } else {
            // A new Template and Component are built on each call. onSearchResult therefore makes
            // fresh objects from the same head protocols each time.
            val template =
                com.alibaba.wireless.cyber.v2.model.Template(
                    ishProtocol.id,
                    ishProtocol.renderType,
                    ishProtocol.componentType,
                    ishProtocol.templateUrl,
                    ishProtocol.version,
                    ishProtocol.arrangement,
                    ishProtocol.spmc,
                    com.alibaba.fastjson.JSON.parseObject(
                        ishProtocol.styleBinding?.toString() ?: "{}",
                        com.alibaba.wireless.cyber.v2.model.StyleBinding::class.java
                    )

                )
            // componentData is passed on as it is; no copy is made here.
            Component(template, ishProtocol.componentData)
        }
    }

    /**
     * pageId falls back to pageLifecycleId when it is blank; every missing value becomes "".
     */
    fun updateTrackParams(data: InnerMapData?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon!!.`surgeon$dispatch`("46", arrayOf(this, data))
        } else {
            // For example, an empty pageId with pageLifecycleId "p1" gives pageId "p1", and a null
            // data gives four empty values.
            pageData = mapOf(
                "pageId" to (data?.pageId?.takeIf { pageId ->
                    pageId.isNotBlank()
                } ?: (data?.pageLifecycleId ?: "")),
                "requestId" to (data?.requestId ?: ""),
                "imageSessionId" to (data?.imageSessionId ?: ""),
                "traceId" to (data?.tpp_trace ?: ""),
            )
        }
    }

    private fun hideLoading() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "37")) {
            surgeon!!.`surgeon$dispatch`("37", arrayOf(this))
        } else if (loadingFlag.value == true) {
            loadingFlag.value = false
        }
    }

    private fun parseRegionBean(protocol: ISHeaderProtocol): RegionBean? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "30")) {
            // The parse result's data field is what becomes the region state.
            surgeon!!.`surgeon$dispatch`("30", arrayOf(this, protocol)) as RegionBean?
        } else {
            // Null or unparsable component data gives null, which callers treat as no regions.
            JSON.parseObject(protocol.componentData?.toString(), ComponentDo::class.java)?.data
        }
    }

    // 切换后返回的middle组件为空或数量变少时，沿用上一次的middle组件
    private fun checkMiddleComponents(
        middleComponents: List<ISHeaderProtocol?>?,
        traceId: String
    ): List<ISHeaderProtocol?>? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "22")) {
            surgeon!!.`surgeon$dispatch`("22", arrayOf(this, middleComponents, traceId)) as List<ISHeaderProtocol?>?
        } else if (!middleComponents.isNullOrEmpty() && middleComponents.size >= (this.middleComponents?.size ?: 0)) {
            middleComponents
        } else {
            // The error values are written into the shared map, and the report gets the traceId of
            // this search response.
            errorTrackMap["errorCode"] = "202010"
            errorTrackMap["msg"] = "\u5207\u6362\u4e3b\u9898\u56fe\u8fd4\u56de\u7684middle\u7ec4\u4ef6\u6570\u636e\u9519\u8bef"
            errorTrackMap["traceId"] = traceId
            ImageSearchErrorReporter.reportMiddleComponentInvalid(errorTrackMap)
            this.middleComponents
        }
    }

    /**
     * Tracking only: any exception, such as an index miss on empty component lists, is swallowed
     * so that result handling goes on.
     */
    private fun trackSelectImage(data: InnerMapData?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "42")) {
            surgeon!!.`surgeon$dispatch`("42", arrayOf(this, data))
        } else {
            try {
                val selectImageMap = LinkedHashMap<String, String>()
                // get(0) on an empty list throws; the catch below absorbs that, and interactionMap
                // then keeps its earlier value.
                data?.middleComponents?.get(0)?.componentData?.getJSONObject("data")
                    ?.getJSONArray("categories")?.getJSONObject(0)?.getString("name")
                    ?.let { selectImageMap["category"] = it }
                data?.headComponents?.get(0)?.componentData?.getJSONObject("data")
                    ?.getString("imageAddress")?.let { selectImageMap["image_url"] = it }
                // Date and from are added only when present, so the map may lack those keys.
                paramsRequestDo.paramModel()?.originPicDateAdded?.let { selectImageMap["img_date_added"] = it }
                paramsRequestDo.paramModel()?.from?.let { selectImageMap["from"] = it }
                // The event is sent only when the original picture path exists, but interactionMap
                // is replaced in every case.
                paramsRequestDo.paramModel()?.originPicPath?.let {
                    selectImageMap["img_path"] = it
                    DataTrack.getInstance().customEvent("", "is_select_img", selectImageMap)
                }
                interactionMap = selectImageMap
            } catch (e: Exception) {
                // 埋点异常不影响结果处理
            }
        }
    }

    /**
     * Maps an image path to a source-app code by substring, checked in order with the first match
     * winning, e.g. ".../com.alibaba.wireless/x.jpg" gives "1688". Empty or null input gives
     * "other".
     */
    class SourcePlatformResolver {
        /**
         * The dispatch check here uses the resolver's own surgeonFlag, not the outer class's.
         */
        fun resolvePlatform(url: String?): String {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf(this, url)) as String
            } else {
                // Lower-casing makes the Latin markers match in any letter case; for example,
                // "Taobao" matches "taobao". The Chinese markers are not changed by it.
                val lowerUrl = url?.lowercase().orEmpty()
                if (lowerUrl.isEmpty()) {
                    "other"
                } else if (
                    lowerUrl.contains("1688_image_share") ||
                    lowerUrl.contains("com.alibaba.wireless") ||
                    lowerUrl.contains("com_alibaba_wireless") ||
                    lowerUrl.contains("wv_save_image")
                ) {
                    "1688"
                } else if (
                    lowerUrl.contains("taobao") ||
                    lowerUrl.contains("tb_image_share") ||
                    lowerUrl.contains("淘宝")
                ) {
                    "tb"
                } else if (
                    lowerUrl.contains("pindd") ||
                    lowerUrl.contains("xunmeng")
                ) {
                    "pdd"
                } else if (
                    lowerUrl.contains("aweme") ||
                    lowerUrl.contains("抖音")
                ) {
                    "dy"
                } else if (lowerUrl.contains("xhs")) {
                    "xhs"
                } else {
                    "other"
                }
            }
        }

        companion object {
            /**
             * This companion holds a separate surgeonFlag from the outer class's companion.
             */
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }
    }

    /**
     * Removes the forever-observers so that the sources do not keep this ViewModel alive after it
     * is cleared.
     */
    public override fun onCleared() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon!!.`surgeon$dispatch`("38", arrayOf(this))
        } else {
            // The removals touch only the sources still held in the fields, and super.onCleared
            // runs after them.
            firstLoadSource?.removeObserver(firstLoadObserver)
            loadMoreSource?.removeObserver(loadMoreObserver)
            aiLoadSource?.removeObserver(aiLoadObserver)
            searchSource?.removeObserver(searchObserver)
            filterSource?.removeObserver(filterObserver)
            super.onCleared()
        }
    }

    /**
     * The handlers live in the companion and take the ViewModel as a parameter. The observer
     * fields bind them to one instance.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null

        /**
         * One resolver serves all instances; it keeps no state between calls.
         */
        val sourceResolver = SourcePlatformResolver()

        /**
         * Handles the first page: it hides loading, stores the page state, builds the region
         * rects, the header and middle components and the offer list, and then advances pageIndex.
         */
        private fun onFirstPageResult(viewModel: SimilarSearchViewModel, result: HalfSimilarRequest<QDataResponse>) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "49")) {
                surgeon!!.`surgeon$dispatch`("49", arrayOf(viewModel, result))
            } else {
                // Render monitoring starts before the result is checked, so it also runs for a
                // failure.
                BriviTiaMonitor.INSTANCE.trackRenderStart()
                viewModel.hideLoading()
                val tips = viewModel.tipsLive
                if (result is HalfSimilarRequest.Success) {
                    val data = result.data.data
                    // Track params are rebuilt before the other fields, so pageData reflects this
                    // response even if a later step throws.
                    viewModel.updateTrackParams(data)
                    viewModel.tppTrace = data?.tpp_trace
                    viewModel.headComponents = data?.headComponents
                    viewModel.offerList = data?.offerList
                    // A missing style becomes the text "null", which parseComponents treats like
                    // any non-"1" value.
                    viewModel.showStyleType = data?.showStyleType.toString()
                    // The flag becomes true exactly when the response's hasMore is the text
                    // "false"; any other value, including null, gives false.
                    viewModel.hasMoreFlag.value = data?.hasMore == "false"
                    // pageLifecycleId from this response is reused by every later paging and
                    // search request.
                    viewModel.pageLifecycleId = data?.pageLifecycleId
                    viewModel.overseaUiFlag = data?.isOverSeaNewUi
                    // Without an AB value, the region label is "base".
                    viewModel.regionLabel = data?.appAbInfo?.getString("app_handed_users") ?: "base"

                    // Either of the two region component types qualifies, and the first match in
                    // headComponents is used.
                    val regionTypes = listOf("zgc_image_search_region_list", "image_search_region_list")
                    val regionProtocol = viewModel.headComponents?.firstOrNull { protocol ->
                        regionTypes.contains(protocol?.componentType)
                    }
                    // With no region component, no parse happens, and the bean is null just as for
                    // a failed parse.
                    val regionBean = if (regionProtocol != null) viewModel.parseRegionBean(regionProtocol) else null
                    val regionLive = viewModel.regionStateLive
                    val errorMap = viewModel.errorTrackMap
                    // A missing region bean keeps the previous region state, so the rects below
                    // are built from the old value, or are empty on the first load.
                    if (regionBean == null) {
                        tips.value = "regions is null or empty"
                        errorMap["errorCode"] = "202002"
                        errorMap["msg"] = "\u7f29\u7565\u56fe\u6570\u636e\u89e3\u6790\u9519\u8bef"
                        errorMap["traceId"] = viewModel.tppTrace
                        ImageSearchErrorReporter.reportHeaderRegionInvalid(errorMap)
                    } else {
                        regionLive.value = regionBean
                    }

                    val rectList = ArrayList<Rect>()
                    // One rect per backend region, in the same order, so rect indexes match the
                    // region list indexes.
                    regionLive.value?.yoloCropRegionList?.forEach { item ->
                        rectList.add(RegionEditor.parseRect(item.region))
                    }
                    // A new list is posted even when it is empty, so observers always see rects
                    // after the first page.
                    viewModel.rectList.value = rectList

                    // 默认选中后端标记为 checked 的区域，没有则选第一个
                    val params = viewModel.searchParams
                    val regionItems = regionLive.value?.yoloCropRegionList
                    // Selects the first region marked checked and makes it the search region; with
                    // none checked, index 0 is selected and params.region is left unchanged. No
                    // region list means no selection.
                    viewModel.selectedIndexLive.value = if (regionItems != null) {
                        // For example, checked values "false", "true", "true" select index 1 and
                        // set params.region to that item's region; a null region becomes "".
                        var checkedIndex = 0
                        for ((index, item) in regionItems.withIndex()) {
                            if (TextUtils.equals(item.checked, "true")) {
                                params.region = item.region ?: ""
                                checkedIndex = index
                                break
                            }
                        }
                        checkedIndex
                    } else {
                        null
                    }

                    // Head components are added first, then middle components, which fixes their
                    // order in componentList.
                    val componentList = ArrayList<Component>()
                    viewModel.headComponents?.filterNotNull()?.forEach { protocol ->
                        componentList.add(viewModel.toComponent(protocol))
                    }
                    val middleComponents = data?.middleComponents
                    // Unlike onSearchResult, the first page stores middleComponents without
                    // passing them through checkMiddleComponents.
                    viewModel.middleComponents = middleComponents
                    middleComponents?.filterNotNull()?.forEach { protocol ->
                        componentList.add(viewModel.toComponent(protocol))
                    }
                    // Header and middle components are validated together; only when both are
                    // empty does the error flag get set.
                    if (componentList.isEmpty()) {
                        tips.value = "headComponents is null or empty"
                        errorMap["errorCode"] = "202016"
                        errorMap["msg"] =
                            "\u7f29\u7565\u56fe\u5207\u6362\u5237\u65b0\u540e\u8fd4\u56de\u7684head\u548cmiddle\u7ec4\u88c5\u540e\u7684\u6570\u636e\u9519\u8bef"
                        errorMap["traceId"] = viewModel.tppTrace
                        ImageSearchErrorReporter.reportHeadComponentInvalid(errorMap)
                        viewModel.errorFlag.value = true
                    } else {
                        viewModel.componentList.value = componentList
                    }

                    // A null offerList skips parsing, gives null here and takes the error branch.
                    val offerComponents = viewModel.offerList?.let { viewModel.parseComponents(it) }
                    if (offerComponents.isNullOrEmpty()) {
                        tips.value = "componentList is null or empty"
                        errorMap["errorCode"] = "202005"
                        errorMap["msg"] = "\u9996\u5237\u8fd4\u56deofferList\u6570\u636e\u9519\u8bef"
                        errorMap["traceId"] = viewModel.tppTrace
                        ImageSearchErrorReporter.reportOfferListInvalid(errorMap)
                    } else {
                        // The offers are handed to GridImagePrerender only after the list state is
                        // posted, and only when the list is non-empty.
                        viewModel.listStateLive.value = ComponentListState.Refreshed(offerComponents)
                        GridImagePrerender.cacheCoverImages(offerComponents)
                        GridImagePrerender.updateTemplate(offerComponents)
                        GridImagePrerender.prerenderTemplates()
                    }

                    // trackSelectImage runs after the component lists are built and before
                    // pageIndex advances.
                    viewModel.trackSelectImage(data)
                    viewModel.extraInfoLive.value = data?.extraInfo
                    viewModel.keyWordsData.value = data?.spmb
                    // The next load-more request asks for page 2 after this.
                    viewModel.pageIndex++
                    params.imageSessionId = data?.imageSessionId.toString()
                } else if (result is HalfSimilarRequest.Failure) {
                    // A failure only sets tips. errorFlag, the lists and pageIndex stay as they
                    // were, so pageIndex remains 1.
                    tips.value = result.message
                }
            }
        }

        /**
         * Handles appended pages; the refreshing flag is cleared first so that another loadMore
         * can start even if this result failed.
         */
        private fun onLoadMoreResult(viewModel: SimilarSearchViewModel, result: HalfSimilarRequest<QDataResponse>) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "50")) {
                surgeon!!.`surgeon$dispatch`("50", arrayOf(viewModel, result))
            } else {
                viewModel.refreshingFlag.value = false
                val hasMore = viewModel.hasMoreFlag
                if (result is HalfSimilarRequest.Success) {
                    val data = result.data.data
                    val offerList = data?.offerList
                    val list = offerList?.let { viewModel.parseComponents(it) }
                    // A missing trace id is reported as empty text.
                    val traceId = data?.tpp_trace ?: ""
                    // Empty pages are still counted: pageIndex advances whether or not offers came
                    // back.
                    if (list.isNullOrEmpty()) {
                        val errorMap = viewModel.errorTrackMap
                        errorMap["traceId"] = traceId
                        errorMap["errorCode"] = "202006"
                        errorMap["msg"] = "loadMore\u8fd4\u56deofferList\u6570\u636e\u9519\u8bef"
                        ImageSearchErrorReporter.reportOfferListInvalid(errorMap)
                        hasMore.value = true
                    } else {
                        // LoadMore carries only this page's offers, not the earlier ones.
                        viewModel.listStateLive.value = ComponentListState.LoadMore(list)
                    }
                    // extraInfo is replaced by this page's value, including null.
                    viewModel.extraInfoLive.value = data?.extraInfo
                    viewModel.pageIndex++
                    hasMore.value = list.isNullOrEmpty() || data?.hasMore == "false"
                    // The session id is sent back with the next request; a missing id is stored as
                    // the text "null".
                    viewModel.searchParams.imageSessionId = data?.imageSessionId.toString()
                } else if (result is HalfSimilarRequest.Failure) {
                    // A failure leaves pageIndex unchanged, so the next loadMore asks for the same
                    // page again.
                    hasMore.value = true
                }
            }
        }

        /**
         * Like load-more, but the list state is AiLoadMore; an error result only clears the
         * refreshing flag.
         */
        private fun onAiLoadMoreResult(viewModel: SimilarSearchViewModel, result: HalfSimilarRequest<QDataResponse>) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "51")) {
                surgeon!!.`surgeon$dispatch`("51", arrayOf(viewModel, result))
            } else {
                // This handler does not touch hasMoreFlag, so it keeps the value from the last
                // normal page.
                viewModel.refreshingFlag.value = false
                if (result is HalfSimilarRequest.Success) {
                    val data = result.data.data
                    val offerList = data?.offerList
                    val list = offerList?.let { viewModel.parseComponents(it) }
                    val traceId = data?.tpp_trace ?: ""
                    if (list.isNullOrEmpty()) {
                        val errorMap = viewModel.errorTrackMap
                        errorMap["traceId"] = traceId
                        errorMap["errorCode"] = "202007"
                        errorMap["msg"] = "loadMoreAI\u8fd4\u56deofferList\u6570\u636e\u9519\u8bef"
                        ImageSearchErrorReporter.reportOfferListInvalid(errorMap)
                    } else {
                        // The same LoadMore state as normal paging is posted, so observers cannot
                        // tell the two apart from the state alone.
                        viewModel.listStateLive.value = ComponentListState.LoadMore(list)
                    }
                    viewModel.extraInfoLive.value = data?.extraInfo
                    // pageIndex advances even when the AI page came back empty.
                    viewModel.pageIndex++
                    viewModel.searchParams.imageSessionId = data?.imageSessionId.toString()
                }
            }
        }

        /**
         * The filter result replaces the list with Refresh. An empty result sets the error flag
         * and leaves the old list shown.
         */
        private fun onFilterResult(viewModel: SimilarSearchViewModel, result: HalfSimilarRequest<QDataResponse>) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "52")) {
                surgeon!!.`surgeon$dispatch`("52", arrayOf(viewModel, result))
            } else {
                // refreshing is cleared before the result is checked, so a failure also unlocks
                // loadMore.
                viewModel.refreshingFlag.value = false
                val errorFlag = viewModel.errorFlag
                if (result is HalfSimilarRequest.Success) {
                    val data = result.data.data
                    val offerList = data?.offerList
                    val list = offerList?.let { viewModel.parseComponents(it) }
                    val traceId = data?.tpp_trace ?: ""
                    if (list.isNullOrEmpty()) {
                        val errorMap = viewModel.errorTrackMap
                        errorMap["errorCode"] = "202012"
                        errorMap["msg"] = "\u7b5b\u9009\u5237\u65b0\u8fd4\u56deofferList\u6570\u636e\u9519\u8bef"
                        errorMap["traceId"] = traceId
                        ImageSearchErrorReporter.reportOfferListInvalid(errorMap)
                        errorFlag.value = true
                    } else {
                        // The state posted here is Loaded with this page's offers.
                        viewModel.listStateLive.value = ComponentListState.Loaded(list)
                    }
                    viewModel.extraInfoLive.value = data?.extraInfo
                    // After a filter result, pageIndex is 2, so the next loadMore asks for page 2.
                    viewModel.pageIndex++
                    viewModel.hasMoreFlag.value = data?.hasMore == "false"
                    viewModel.searchParams.imageSessionId = data?.imageSessionId.toString()
                } else if (result is HalfSimilarRequest.Failure) {
                    errorFlag.value = true
                }
            }
        }

        /**
         * The search result replaces the offer list and rebuilds the header area from the stored
         * head components plus the checked middle components.
         */
        private fun onSearchResult(viewModel: SimilarSearchViewModel, result: HalfSimilarRequest<QDataResponse>) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "53")) {
                surgeon!!.`surgeon$dispatch`("53", arrayOf(viewModel, result))
            } else {
                viewModel.refreshingFlag.value = false
                val errorFlag = viewModel.errorFlag
                if (result is HalfSimilarRequest.Success) {
                    val data = result.data.data
                    // A search result refreshes pageData, as the first page does.
                    viewModel.updateTrackParams(data)
                    val offerList = data?.offerList
                    val traceId = data?.tpp_trace ?: ""
                    // offerList may be null here; parseComponents then returns null and the error
                    // path is taken.
                    val list = viewModel.parseComponents(offerList)
                    if (list.isNullOrEmpty()) {
                        val errorMap = viewModel.errorTrackMap
                        errorMap["errorCode"] = "202014"
                        errorMap["msg"] =
                            "\u7f29\u7565\u56fe\u5207\u6362\u5237\u65b0\u8fd4\u56deofferList\u6570\u636e\u9519\u8bef"
                        errorMap["traceId"] = traceId
                        ImageSearchErrorReporter.reportOfferListInvalid(errorMap)
                        errorFlag.value = true
                    } else {
                        viewModel.listStateLive.value = ComponentListState.Loaded(list)
                    }
                    val componentList = ArrayList<Component>()
                    // Head components come from the first page; search responses do not replace
                    // them.
                    viewModel.headComponents?.filterNotNull()?.forEach { protocol ->
                        componentList.add(viewModel.toComponent(protocol))
                    }
                    // The middle components are validated against the stored ones, so a short or
                    // empty list keeps the earlier middle components.
                    val middleComponents = viewModel.checkMiddleComponents(data?.middleComponents, traceId)
                    viewModel.middleComponents = middleComponents
                    middleComponents?.filterNotNull()?.forEach { protocol ->
                        componentList.add(viewModel.toComponent(protocol))
                    }
                    // componentList is posted even when it ends up empty; unlike the first page,
                    // no error is raised for that.
                    viewModel.componentList.value = componentList
                    viewModel.extraInfoLive.value = data?.extraInfo
                    // After a search, pageIndex is 2, matching what a filter result gives.
                    viewModel.pageIndex++
                    viewModel.searchParams.imageSessionId = data?.imageSessionId.toString()
                } else if (result is HalfSimilarRequest.Failure) {
                    errorFlag.value = true
                }
            }
        }

        /**
         * The listeners' Boolean result is always true here, both on success and on failure.
         */
        private fun onLocalBitmapFailed(
            viewModel: SimilarSearchViewModel,
            paramModel: ImageSearchParamModel?,
            failEvent: LocalLoadFailEvent
        ): Boolean {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "57")) {
                surgeon!!.`surgeon$dispatch`("57", arrayOf(viewModel, paramModel, failEvent)) as Boolean
            } else {
                // The failure is reported with the source tag of the small local bitmap, and
                // localBitmap is left unchanged.
                SimilarSearchReporter.trackLoadFail(
                    "ViewModel_setLocalBitmap_Phenix_bitmapSource_fail",
                    viewModel.paramsRequestDo.paramModel(),
                    failEvent
                )
                paramModel?.picPath
                true
            }
        }

        private fun onLocalBitmapLoaded(viewModel: SimilarSearchViewModel, event: BitmapLoadEvent): Boolean {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "56")) {
                surgeon!!.`surgeon$dispatch`("56", arrayOf(viewModel, event)) as Boolean
            } else {
                // The bitmap is reported first and then posted to localBitmap only.
                val bitmap = event.drawable.bitmap
                SimilarSearchReporter.searchWithBitmap(
                    bitmap,
                    viewModel.paramsRequestDo.paramModel(),
                    "ViewModel_setLocalBitmap_Phenix_bitmapSource_success"
                )
                viewModel.localBitmapLive.value = bitmap
                true
            }
        }

        private fun onPosterBitmapLoaded(viewModel: SimilarSearchViewModel, event: BitmapLoadEvent): Boolean {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "54")) {
                surgeon!!.`surgeon$dispatch`("54", arrayOf(viewModel, event)) as Boolean
            } else {
                val bitmap = event.drawable.bitmap
                // The poster is posted before reporting, while the other handlers report first.
                viewModel.posterBitmapLive.value = bitmap
                SimilarSearchReporter.searchWithBitmap(
                    bitmap,
                    viewModel.paramsRequestDo.paramModel(),
                    "ViewModel_setLocalBitmap_Phenix_posterSource_success"
                )
                true
            }
        }

        /**
         * Success on the remote path fills both bitmaps from one image.
         */
        private fun onRemoteBitmapLoaded(viewModel: SimilarSearchViewModel, event: BitmapLoadEvent): Boolean {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "58")) {
                surgeon!!.`surgeon$dispatch`("58", arrayOf(viewModel, event)) as Boolean
            } else {
                val bitmap = event.drawable.bitmap
                SimilarSearchReporter.searchWithBitmap(
                    bitmap,
                    viewModel.paramsRequestDo.paramModel(),
                    "ViewModel_setRemoteBitmap_Phenix_success"
                )
                // localBitmap and posterBitmap receive the same bitmap object.
                viewModel.localBitmapLive.value = bitmap
                viewModel.posterBitmapLive.value = bitmap
                true
            }
        }

        private fun onRemoteBitmapFailed(
            viewModel: SimilarSearchViewModel,
            httpUrl: String?,
            failEvent: LocalLoadFailEvent
        ): Boolean {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "59")) {
                surgeon!!.`surgeon$dispatch`("59", arrayOf(viewModel, httpUrl, failEvent)) as Boolean
            } else {
                // A remote failure is only reported, and neither bitmap is set.
                SimilarSearchReporter.trackLoadFail(
                    "ViewModel_setRemoteBitmap_Phenix_fail",
                    viewModel.paramsRequestDo.paramModel(),
                    failEvent
                )
                true
            }
        }

        private fun onPosterBitmapFailed(
            viewModel: SimilarSearchViewModel,
            paramModel: ImageSearchParamModel?,
            failEvent: LocalLoadFailEvent
        ): Boolean {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(surgeon, "55")) {
                surgeon!!.`surgeon$dispatch`("55", arrayOf(viewModel, paramModel, failEvent)) as Boolean
            } else {
                // A poster failure is reported with the poster source tag, and posterBitmap is
                // left unchanged.
                SimilarSearchReporter.trackLoadFail(
                    "ViewModel_setLocalBitmap_Phenix_posterSource_fail",
                    viewModel.paramsRequestDo.paramModel(),
                    failEvent
                )
                paramModel?.picPath
                true
            }
        }
    }
}
