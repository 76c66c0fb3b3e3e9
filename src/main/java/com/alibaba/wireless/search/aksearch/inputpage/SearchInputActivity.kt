/*
 * Runs the search input page: it places an input bar taken from the component registry, shows a
 * content fragment and a suggestion fragment for the current scene, and manages a feedback button,
 * a recent-photo prompt and a shop scan guide. Typed text goes through onTextChange and
 * getSuggestion to the presenter or out as a SUGGEST_START event, and the matching SUGGEST_RESULT
 * event comes back through onEvent into showSuggest. A search goes through onSearchClick, which
 * either navigates straight to a keyword URL or builds a SearchModel for toSearchResult. The
 * current scene lives in the shared AppContextHolder, which onCreate resets and scene-change
 * events fill. onCreate creates the presenter and parses the intent before the content view is
 * set, then runs initIntent before initView.
 */
package com.alibaba.wireless.search.aksearch.inputpage

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import aisearch.AiSearchManager
import context.AppContextHolder
import photo.ImageItem2
import json.JsonParams
import app.list.ListComponent2
import app.locale.LocaleUtils
import app.permission.PermissionRequester
import app.request.SearchSceneParams
import app.obbevio.AbTestConfig
import app.obbevio.ShopObbeVio
import app.search.SearchInitializer
import com.alibaba.wireless.search.aksearch.pelrito.component.SearchInputHistoryComponent
import app.search.input.SearchHotKeywordComponent
import tracking.SearchLogger
import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel
import monitor.SearchMonitor
import app.tracking.TrackingEvent

import autodetect.PltCamAutoDetectService

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.common.OnSearchInputListener
import com.alibaba.wireless.newsearch.result.useraction.SearchUserActionFeature
import com.alibaba.wireless.proxy.Supplier
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.scan.autodetect.service.PltCamService
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi
import com.alibaba.wireless.search.aksearch.inputpage.util.OnToShowSearchLastPhotoListener
import com.alibaba.wireless.search.aksearch.inputpage.util.SoftKeyboardListener
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil
import com.alibaba.wireless.search.aksearch.inputpage.view.ISearchInputBar
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputComponent
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchShowFragment
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestFragment
import com.alibaba.wireless.search.aksearch.inputpage.view.SuggestListContainer
import com.alibaba.wireless.search.aksearch.inputpage.view.aisearch.AISuggestFragment
import com.alibaba.wireless.search.aksearch.util.Keyword
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData
import com.alibaba.wireless.uikit.activity.ZTabActivity
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DeviceUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.util.V5RequestListener
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import imagesearch.bitmap.CursorQueryCompat
import logging.AppLog
import logging.TaskExecutor2

import mtopsdk.mtop.domain.IMTOPDataObject

import search.request.SearchFeedRequests

import java.util.Locale
import java.util.regex.Pattern

/**
 * Implements the input bar callbacks, the keyboard height listener, the click listener for the
 * recent-photo panel and the last-photo hook, so one instance receives all of these events.
 */
open class SearchInputActivity : ZTabActivity(), OnSearchInputListener,
    SoftKeyboardListener.OnSoftKeyBoardChangeListener,
    View.OnClickListener, OnToShowSearchLastPhotoListener {
    /**
     * Starts true but initIntent sets it false unless the intent asks for animation; both the
     * enter transition and finish read it.
     */
    private var mShowAnim = true
    protected var mKeyword: String? = null
    private var source: String? = null
    protected var mSearchInputView: ISearchInputBar? = null
    protected var mSearchFeedbackStub: ViewStub? = null
    protected var mIvSearchFeedback: ImageView? = null
    private var lastPhotoStub: ViewStub? = null
    private var shopObbeVioIv: ImageView? = null
    private var shopObbeVioStub: ViewStub? = null
    private var lastPhotoRl: RelativeLayout? = null
    private var lastPhotoIv: AlibabaImageView? = null
    protected var mFeedbackLink: String? = null
    protected var mTagModel: BusinessTagModel? = null
    protected var mContainerSearchInputView: FrameLayout? = null
    protected var mContainerSearchSuggestView: FrameLayout? = null
    protected var mSoftKeyboardListener: SoftKeyboardListener? = null
    /**
     * Keyboard height as reported by SoftKeyboardListener, reset to 0 on hide; used as the
     * feedback icon's bottom margin.
     */
    protected var mKeyboardHeight = 0
    protected var mIsKeyboardShown = false
    /**
     * Set each time a non-AI suggestion round starts; expoSuggest reports the time since then, or
     * 0 if it was never set.
     */
    protected var mSuggestionStartTime: Long = 0
    /**
     * Newest JPEG or PNG modified less than 60 seconds before the query; written by the background
     * task in getLastPhoto and read by showLastPhoto, the detection callback and onClick.
     */
    private var lastPhotoImage: ImageItem2? = null
    private var mCurrentSearchModel: SearchModel? = null
    /**
     * lateinit, so onDestroy checks isInitialized before calling into it.
     */
    private lateinit var mAiSearchInputManager: SearchInputPresenter
    /**
     * While true, showSuggest(true) does nothing. It is set from the intent's show_suggest extra
     * and again on every text change, where empty text turns it on.
     */
    private var mSuppressSuggest = false
    private var autoDetectService: PltCamAutoDetectService? = null
    private var partRequestPermission = false
    /**
     * Posted 6000 ms after the recent-photo panel appears; hideLastPhoto removes it when it hides
     * the panel early.
     */
    private val hideLastPhotoCallback = Runnable {
        if (lastPhotoRl != null) {
            lastPhotoRl!!.visibility = View.GONE
        }
    }
    /**
     * Posted 8000 ms after the shop scan guide appears; onDestroy removes it.
     */
    private val hideShopScanCallback = Runnable {
        if (shopObbeVioIv != null) {
            shopObbeVioIv!!.visibility = View.GONE
        }
    }
    /**
     * Installed as the holder's scene list by recoverSource when the source has to be restored.
     */
    private var searchInputSceneList: MutableList<SearchSceneParams> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and fed the intent before setContentView, and
        // onContentViewCreated is called only after the layout exists.
        mAiSearchInputManager = SearchInputPresenter(this)
        mAiSearchInputManager.parseIntent(intent)
        mAiSearchInputManager.init()

        // Drops the window background so only the layout's own backgrounds are drawn.
        window.setBackgroundDrawable(null)
        mSoftKeyboardListener = SoftKeyboardListener(this)
        mSoftKeyboardListener!!.setKeyBoardChangeListener(this)
        setContentView(R.layout.search_ak_layout_input_contianer)
        mAiSearchInputManager.onContentViewCreated()

        // Clears the shared current scene and scene list so this page starts with no scene until
        // one is set.
        val manager = AppContextHolder.getInstance()
        manager.currentScene = null
        manager.sceneList.clear()

        // Must run before initView, which reads mKeyword and mTagModel filled here.
        initIntent(intent)
        initView(intent)

        //反馈意见sub
        initFeedbackView()

        //最后一下照片，AI识图场景
        initLastPhotoView()

        //店铺扫一扫banner引导
        initShopScanView()

        // Matched by the unregister call in onDestroy; onEvent receives the TrackingEvents posted
        // through this bus.
        EventBus.getDefault().register(this)

        SearchMonitor.getInstance().setCurrentActivity(this)

    }

    /**
     * Reads the launch extras into fields. Checks getIntent() for null but reads the extras from
     * the parameter.
     */
    fun initIntent(intent: Intent) {
        if (getIntent() == null) {
            return
        }
        val showAnim = intent.getStringExtra("showAnim")
        // Only a case-insensitive "true" turns animation on: "TRUE" gives true, while "yes" or a
        // missing extra gives false and removes the enter transition.
        mShowAnim = !TextUtils.isEmpty(showAnim) && "true".equals(showAnim, ignoreCase = true)
        if (!mShowAnim) {
            overridePendingTransition(0, 0)
        }
        mKeyword = intent.getStringExtra("key")
        // Each of the three extras may be null; the model is passed to the input bar and to
        // searches.
        mTagModel = BusinessTagModel(
            intent.getStringExtra("businessName"),
            intent.getStringExtra("nearby"),
            intent.getStringExtra("mapTransparent")
        )
    }

    /**
     * Builds the input bar, decides the first suggestion visibility and starts the tab request. It
     * runs again from onNewIntent, where an existing bar is reused.
     */
    fun initView(intent: Intent?) {
        if (intent == null) {
            return
        }
        // 初始化搜索框
        mContainerSearchInputView =
            findViewById(R.id.container_search_input)
        // The presenter prepares the bar and the AI input before the bar view is looked up or
        // created.
        mAiSearchInputManager.prepareInputBar()
        mAiSearchInputManager.prepareAiInput()

        // The bar is created only once; if creation fails the field stays null and every bar step
        // below is skipped.
        if (mSearchInputView == null) {
            createInputBarView()
        }
        if (null != mSearchInputView) {
            if (null != mKeyword) {
                mSearchInputView!!.setInputKeyword(mKeyword)
            }
            mSearchInputView!!.setPlaceholder(intent)
            // Opens the keyboard as soon as the page is shown; onResume does this again.
            mSearchInputView!!.showKeyboard(true)
            mSearchInputView!!.setBusinessTag(mTagModel)
            mAiSearchInputManager.bindIntent(intent)
        }

        mContainerSearchSuggestView =
            findViewById(R.id.container_search_suggest)
        // Suggestions are suppressed only when the extra is exactly "false"; a missing extra
        // leaves them allowed.
        mSuppressSuggest = "false" == intent.getStringExtra("show_suggest")
        // AI typing mode without suppression shows the suggestion frame with level 1. An empty
        // keyword or suppression hides it. In any other case, such as a null or non-empty keyword
        // outside AI mode, visibility is left as the layout set it.
        if (mAiSearchInputManager.isAiTypingMode(intent) && !mSuppressSuggest) {
            showSuggest(true, 1)
        } else if ("" == mKeyword || mSuppressSuggest) {
            showSuggest(false)
        }

        source = intent.getStringExtra("source")
        // Fetches the input page tabs; the callback posts SearchTabsRefreshTask to the main-thread
        // handler, so the tabs refresh on the UI thread.
        SearchInputRequestApi.requestSearchInput(
            this, intent
        ) { data -> Handler_.getInstance().post(SearchTabsRefreshTask(this, data)) }

        // Registers with AiSearchManager, undone in onDestroy. A new detection service is created
        // and pre-warmed on each call, and onDestroy destroys the one held at that time.
        AiSearchManager.getInstance().register(this)
        autoDetectService = PltCamAutoDetectService()
        autoDetectService!!.preCreateTask()
    }

    /**
     * Gets the component registered as "search_input_view" in the companion init, gives it this
     * activity as context and takes its view. Only a view that implements ISearchInputBar replaces
     * the container's children, laid out with width -1 (match parent) and height -2 (wrap
     * content). Returns false and leaves mSearchInputView unchanged otherwise.
     */
    fun createInputBarView(): Boolean {
        val uiComponent = ComponentRegister.get("search_input_view")
        if (uiComponent != null) {
            uiComponent.mContext = this
            val view = uiComponent.view
            if (view is ISearchInputBar) {
                mContainerSearchInputView!!.removeAllViews()

                mSearchInputView = view
                mContainerSearchInputView!!.addView(view, ViewGroup.LayoutParams(-1, -2))

                mSearchInputView!!.setOnSearchInputListener(this)
                return true
            }
        }
        return false
    }

    /**
     * Compares the wanted mode with the type of the fragment now in the suggestion container and
     * rebuilds it only on a mismatch, so a keystroke does not recreate the fragment.
     */
    fun ensureSuggestFragment() {
        val isAi = mAiSearchInputManager.isAiTypingMode(intent)
        val frag = supportFragmentManager.findFragmentById(R.id.container_search_suggest)
        val isCurrentAi = frag is AISuggestFragment
        if (isAi != isCurrentAi) {
            setSearchSuggestFragment(AppContextHolder.getInstance().currentScene)
        }
    }

    /**
     * Builds both fragments from the holder's current scene; a null scene makes the show fragment
     * step return at once.
     */
    fun initSearchInputScene() {
        val uiConfig = AppContextHolder.getInstance()
        setSearchShowFragment(uiConfig.currentScene)
        setSearchSuggestFragment(uiConfig.currentScene)
    }

    /**
     * Needs a scene with a content page URL. It swaps in the show fragment, refetches the feedback
     * link and updates the bar for the new scene. Because of the non-null assertion on
     * mSearchInputView, the bar must exist first.
     */
    fun setSearchShowFragment(sceneParams: SearchSceneParams?) {
        if (sceneParams == null || TextUtils.isEmpty(sceneParams.getContentPageUrl())) {
            return
        }


        // Tracks an enter event named from the flag with its first letter upper-cased, e.g.
        // "shoes" becomes "enterShoes". A one-character flag is skipped by the length check.
        val verticalProductFlag = sceneParams.getVerticalProductFlag()
        if (!TextUtils.isEmpty(verticalProductFlag) && verticalProductFlag.length > 1) {
            val flag: String =
                ("" + verticalProductFlag[0]).uppercase(Locale.getDefault()) + verticalProductFlag.substring(1)
            DataTrack.getInstance().customEvent("enter$flag")
        }
        val searchShowFragment = SearchShowFragment.newInstance(
            this,
            sceneParams,
            intent.extras
        )
        // commitAllowingStateLoss lets this run after the state is saved without throwing; the
        // change may then be lost if the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_search_show, searchShowFragment, "input_show_frag")
            .commitAllowingStateLoss()

        getFeedbackLink(sceneParams)
        mSearchInputView!!.updateScene()

        handleShopObbeVio()
    }

    /**
     * In AI typing mode it always puts in the AI suggest fragment. Otherwise it uses the plain
     * suggest fragment, given the bar's current typed text, but only when the scene has a suggest
     * page URL. With no such URL the container keeps whatever fragment it had.
     */
    private fun setSearchSuggestFragment(sceneParams: SearchSceneParams?) {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        if (mAiSearchInputManager.isAiTypingMode(intent)) {
            val aiSuggestFragment = AISuggestFragment.newInstance(
                this,
                sceneParams,
                intent.extras
            )
            ft.replace(R.id.container_search_suggest, aiSuggestFragment, "ai_suggest_frag")
                .commitAllowingStateLoss()
        } else if (null != sceneParams && !TextUtils.isEmpty(sceneParams.getSuggestPageUrl())) {
            val keyword =
                if (mSearchInputView != null) mSearchInputView!!.getTypingKeyword() else null
            val searchSuggestFragment = SearchSuggestFragment.newInstance(
                this,
                sceneParams,
                intent.extras,
                keyword
            )
            ft.replace(R.id.container_search_suggest, searchSuggestFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onSearchClick(
        keywordText: String?,
        keyword: Keyword?
    ) {
        onSearchClick(keywordText, keyword, null)
    }

    /**
     * Decides between a hint search and a typed search and then either navigates or builds a
     * SearchModel. It does nothing unless the current scene is an AndroidSearchInputScene.
     */
    override fun onSearchClick(
        keywordText: String?,
        keyword: Keyword?,
        tagModel: BusinessTagModel?
    ) {
        var keywordText = keywordText
        val scene = AppContextHolder.getInstance().currentScene
        if (scene !is AndroidSearchInputScene) {
            return
        }


        // Resets the hint flag first; only the hint branch below sets it back to true.
        AbTestConfig.getInstance().setSearchByHint(false)

        // 是否使用底纹词搜索
        var fromHint = true
        // True when the typed text equals the keyword's own text and its URL carries the hot-word
        // scene marker. Such a search goes down the hint path so the keyword's URL is used.
        val isFromSearchHotWord =
            keyword != null && !TextUtils.isEmpty(keywordText) && keywordText == keyword.getKeyword() && keyword.getUrl() != null && keyword.getUrl()
                .contains("rehoboamScene=searchHotWord")
        // Blank or empty text, or a hot word, takes the hint path. A null keyword sets fromHint to
        // false and falls through to the blank check and its toast. A keyword with empty text
        // returns silently. Otherwise the keyword's text replaces the input.
        if (TextUtils.isEmpty(keywordText) || TextUtils.isEmpty(keywordText?.trim { it <= ' ' }) || isFromSearchHotWord) {
            if (keyword == null) {
                fromHint = false
            } else {
                if (TextUtils.isEmpty(keyword.getKeyword())) {
                    return
                }
                keywordText = keyword.getKeyword()

                AbTestConfig.getInstance().setSearchByHint(true)

                // Copies the scene's common tracking args so the extra keys below do not change
                // the scene's own map.
                val track = HashMap<String, Any?>(scene.getCommonArgsSafe())
                track["hintText"] = keywordText
                track["routerType"] = if (TextUtils.isEmpty(keyword.getType())) "" else keyword.getType()
                track["spm-cnt"] = SpmUtil.getSpmPrefix() + "shading.0"
                // The placeholder extra is parsed as JSON only to copy its keywordTrace; a parse
                // failure is logged and the tracking still goes out.
                try {
                    val placeHolder = this.intent.getStringExtra("placeholder")
                    if (!TextUtils.isEmpty(placeHolder) && JSON.parseObject(placeHolder) != null) {
                        val placeHolderObj = JSON.parseObject(placeHolder)
                        if (placeHolderObj.containsKey("keywordTrace")) {
                            track["keywordTrace"] = placeHolderObj.getString("keywordTrace")
                        }
                    }
                } catch (e1: Exception) {
                    AppLog.errorText("SearchInputView", "parse occur exception, placeholder is not a json")
                }

                DataTrack.getInstance().viewClick("", "searchHintViewClick", track)
                DataTrack.getInstance().viewClick("", "searchBoxViewClick", track)
                SearchLogger.record("HINT")

                // A hint keyword with a URL navigates straight to that URL and returns, without
                // building a SearchModel or calling toSearchResult.
                if (!TextUtils.isEmpty(keyword.getUrl())) {
                    var url = keyword.getUrl()
                    // If the URL contains "spm" anywhere, every spm=value pair is rewritten by
                    // replace; otherwise one is appended, e.g. "x?a=1" becomes "x?a=1&spm=S".
                    url = if (url != null && url.contains("spm")) {
                        replace(url, "spm", SpmUtil.getSpm())
                    } else {
                        "$url&spm=${SpmUtil.getSpm()}"
                    }
                    // The tab code and vertical flag are appended only when the URL lacks them, so
                    // values already in the keyword URL win.
                    if (!url.contains("tabCode=")) {
                        url = "$url&tabCode=${scene.getTabCode()}"
                    }
                    if (!url.contains("verticalProductFlag=")) {
                        url = "$url&verticalProductFlag=${scene.getVerticalProductFlag()}"
                    }

                    val routerUrl = Uri.parse(url)
                    val buider = routerUrl.buildUpon()
                    // The tag model goes along as a JSON passParams query parameter, and only when
                    // that JSON has at least one key.
                    if (tagModel != null) {
                        val jsonObject = tagModel.toJson()
                        if (!jsonObject.isEmpty()) {
                            buider.appendQueryParameter("passParams", jsonObject.toString())
                        }
                    }
                    Navn.from(this).to(buider.build())

                    val jsonObject = JSONObject(1)
                    jsonObject["keyword"] = keywordText

                    EventBus.getDefault().post(TrackingEvent(this, "SEARCH_START", jsonObject))
                    return
                }
            }
        } else {
            // Typed-text branch: it tracks a normal search box click and marks the search as not
            // coming from a hint.
            val track = HashMap<String, Any?>(scene.getCommonArgsSafe())
            track["text"] = keywordText
            track["clickType"] = "normalSearch"
            track["spm-cnt"] = SpmUtil.getSpmPrefix() + "searchbox.0"
            DataTrack.getInstance().viewClick("", "searchBoxViewClick", track)
            SearchLogger.record("NORMAL")
            fromHint = false
        }

        // Catches a blank result from either branch, e.g. a null keyword on empty input. The text
        // is trimmed, so "  ab " is searched as "ab".
        if (TextUtils.isEmpty(keywordText?.trim { it <= ' ' })) {
            ToastUtils.showToast(0, "请输入您要搜索的关键词", false)
            return
        }
        mCurrentSearchModel = SearchModel(this, scene, keywordText?.trim { it <= ' ' })
        // Enabled only for hint keywords that have no URL, the one path where fromHint stays true.
        mCurrentSearchModel!!.setEnabled(fromHint)
        toSearchResult(mCurrentSearchModel!!, tagModel)
    }

    /**
     * Receives the result of the detection service that showLastPhoto starts on the recent photo's
     * bitmap.
     */
    class SearchProcessCallback     // 实现算法回调方法
    (private val activity: SearchInputActivity) : PltCamService.CallBack {
        override fun onProcessSuccess(resultMap: Map<String, Any?>) {
            // Only a list of scores counts. The last score is read as text and parsed, and the
            // prompt shows when it exceeds 0.5, e.g. [0.2, 0.7] shows the prompt and [0.7, 0.3]
            // does not.
            if (resultMap["scores"] !is List<*>) {
                return
            }

            val scores = resultMap["scores"] as List<*>?
            if (scores != null && scores.size > 0) {
                if (scores[scores.size - 1].toString().toDouble() > 0.5) {
                    // Decodes the photo file again and posts the bitmap to the main-thread handler
                    // for the view work.
                    val bmp = BitmapFactory.decodeFile(activity.lastPhotoImage!!.path)
                    Handler_.getInstance().post(ShowLastPhotoRunnable(this, bmp))
                }
            }
        }

        override fun onProcessFailed() {}

        // Shows the recent-photo panel on the main thread; a null bitmap ends it at once.
        internal class ShowLastPhotoRunnable(
            private val callback: SearchProcessCallback,
            private val bmp: Bitmap?
        ) : Runnable {
            override fun run() {
                if (bmp == null) {
                    return
                }

                val activity = callback.activity
                var lastPhotoStub: ViewStub? = null
                try {
                    lastPhotoStub = activity.lastPhotoStub
                } catch (e: Exception) {
                    return
                }

                try {
                    if (lastPhotoStub != null) {
                        // A ViewStub inflates only once, so the stub field is nulled afterwards.
                        // The inflate listener from initLastPhotoView runs inside inflate() and
                        // sets lastPhotoIv before it is used on the next lines.
                        activity.lastPhotoRl = lastPhotoStub.inflate() as RelativeLayout
                        activity.lastPhotoStub = null
                        activity.lastPhotoIv!!.setImageBitmap(bmp)
                        activity.lastPhotoRl!!.visibility = View.VISIBLE
                    } else if (activity.lastPhotoRl != null) {
                        activity.lastPhotoIv!!.setImageBitmap(bmp)
                        activity.lastPhotoRl!!.visibility = View.VISIBLE
                    }
                    // Sets c_2.d_3 to true; onResume checks it and skips getLastPhoto while it
                    // stays true.
                    com.alibaba.android.split.core.internal.c_2.d_3 = true
                    // Exposure tracking for the recent-photo prompt.
                    val map = HashMap<String, String>(1)
                    map["object_type"] = "recent_pic"
                    map["sub_object_type"] = "pic"
                    map["sourceVC"] = "searchInput"
                    UTLog.viewExpose("amNewSearchRecentSavePhotoExpo", map)

                    //XXX 6秒之后隐藏
                    Handler_.getInstance().postDelayed(activity.hideLastPhotoCallback, 6000)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun toSearchResult(inputModel: SearchModel) {
        toSearchResult(inputModel, null)
    }

    /**
     * Reports the typed keyword and notifies the presenter, but only when a bar exists. It then
     * posts SEARCH_START with the model's biz id and any tag fields, and the tag JSON also becomes
     * the model's query. The interceptor and the AbTest onSearch run only when an interceptor is
     * registered; with none, only the event is posted.
     */
    fun toSearchResult(
        inputModel: SearchModel,
        tagModel: BusinessTagModel?
    ) {
        if (mSearchInputView != null) {
            inputModel.report(mSearchInputView!!.getInputKeyword())
            mAiSearchInputManager.onSearch(inputModel)
        }
        val jsonObject = JSONObject(1)
        jsonObject["keyword"] = inputModel.getBizId()
        if (tagModel != null) {
            jsonObject.putAll(tagModel.toJson())
            inputModel.setQuery(tagModel.toJson().toString())
        }
        EventBus.getDefault().post(TrackingEvent(this, "SEARCH_START", jsonObject))

        val interceptor = SearchInterceptorHolder.getInstance().getInterceptor()
        if (interceptor != null) {
            interceptor.execute(inputModel)
            AbTestConfig.getInstance().onSearch(inputModel.getBizId())
        }
    }

    /**
     * Clearing the input hides the suggestion frame; in non-AI mode showSuggest(false) uses level
     * 0.
     */
    override fun onClearClick() {
        showSuggest(false)
    }

    override fun onTextChange(inputText: String?) {
        onTextChange(inputText, null)
    }

    override fun onTextChange(
        inputText: String?,
        tagModel: BusinessTagModel?
    ) {
        getSuggestion(inputText, tagModel)
    }

    /**
     * Drops the last SearchModel built by onSearchClick.
     */
    fun clearCurrentSearchModel() {
        mCurrentSearchModel = null
    }

    override fun haveNewSession() {
    }

    /**
     * Empty input turns suppression on, so a late SUGGEST_RESULT cannot reopen the frame for it.
     * The fragment type is checked before the presenter can take the input. If the presenter does
     * not take it, offline or empty input hides the frame and other input posts SUGGEST_START.
     */
    private fun getSuggestion(
        inputText: String?,
        tagModel: BusinessTagModel?
    ) {
        mSuppressSuggest = TextUtils.isEmpty(inputText)
        ensureSuggestFragment()
        //AI输入已处理本次输入时，直接中断后续流程
        if (mAiSearchInputManager.startSuggest(inputText, tagModel)) {
            return
        }

        //XXX 发送“suggest请求”通知
        if (!DeviceUtil.isNetworkConnected(AppUtil.getApplication().applicationContext) || TextUtils.isEmpty(
                inputText
            )
        ) {
            showSuggest(false)
        } else {
            val jsonObject = JSONObject(1)
            jsonObject["keyword"] = inputText

            if (tagModel != null) {
                // Adds the tag model's fields to the event next to the keyword.
                jsonObject.putAll(tagModel.toJson())
            }

            EventBus.getDefault()
                .post(TrackingEvent(this, "SUGGEST_START", jsonObject))
        }
        //XXX 记录开始的时间
        mSuggestionStartTime = System.currentTimeMillis()
    }

    /**
     * Remembers the keyboard height so the feedback icon can sit above it.
     */
    override fun keyBoardShow(i: Int) {
        mKeyboardHeight = i
        mIsKeyboardShown = true
        showFeedback()
    }

    /**
     * With the keyboard gone, the icon drops to margin 0 or is hidden by showFeedback.
     */
    override fun keyBoardHide(i: Int) {
        mKeyboardHeight = 0
        mIsKeyboardShown = false
        showFeedback()
    }

    override fun toShowLastPhoto() {
    }

    /**
     * Does nothing until the feedback link has arrived. The stub is inflated the first time the
     * suggestion frame is visible or the keyboard is up. After that the icon is repositioned in
     * the same cases and hidden otherwise.
     */
    private fun showFeedback() {
        if (TextUtils.isEmpty(mFeedbackLink)) {
            return
        }
        if (mSearchFeedbackStub != null) {
            if (mContainerSearchSuggestView!!.visibility == View.VISIBLE || mIsKeyboardShown) {
                mIvSearchFeedback = mSearchFeedbackStub!!.inflate() as ImageView
                mSearchFeedbackStub = null
                adjustSearchFeedbackPosition()
            }
        } else if (mIvSearchFeedback != null) {
            if (mContainerSearchSuggestView!!.visibility == View.VISIBLE || mIsKeyboardShown) {
                adjustSearchFeedbackPosition()
            } else {
                mIvSearchFeedback!!.visibility = View.GONE
            }
        }
    }

    /**
     * Makes the icon visible and sets its bottom margin to the keyboard height, e.g. 800 while the
     * keyboard is shown and 0 after. Its parent must give ConstraintLayout params.
     */
    private fun adjustSearchFeedbackPosition() {
        mIvSearchFeedback!!.visibility = View.VISIBLE
        val lp = mIvSearchFeedback!!.layoutParams as ConstraintLayout.LayoutParams
        lp.bottomMargin = if (mIsKeyboardShown) mKeyboardHeight else 0
        mIvSearchFeedback!!.layoutParams = lp
    }

    fun showSuggest(show: Boolean) {
        showSuggest(show, 0)
    }

    /**
     * A show request is dropped while suggestions are suppressed. In AI mode the suggestion and
     * show frames are swapped by show. Outside AI mode the suggestion frame follows only
     * resultLevel > 0 and the show frame stays visible. For example, showSuggest(true, 0) hides
     * the frame but still runs the feedback and exposure steps below.
     */
    fun showSuggest(
        show: Boolean,
        resultLevel: Int
    ) {
        if (show && mSuppressSuggest) {
            return
        }

        if (mContainerSearchSuggestView == null) {
            return
        }
        val showFrame = findViewById<View>(R.id.container_search_show)
        val isAi = mAiSearchInputManager.isAiTypingMode(intent)
        if (isAi) {
            mContainerSearchSuggestView!!.visibility = if (show) View.VISIBLE else View.GONE
            showFrame?.visibility = if (show) View.GONE else View.VISIBLE
        } else {
            mContainerSearchSuggestView!!.visibility = if (resultLevel > 0) View.VISIBLE else View.GONE
            showFrame?.visibility = View.VISIBLE
        }

        if (show) {
            showFeedback()
            expoSuggest()
        }
    }

    /**
     * Reports suggestion exposure with the time since mSuggestionStartTime, e.g. a start at 1000
     * ms and now at 1350 ms gives 350, or 0 if no round started. Then it clears the scene's added
     * args.
     */
    private fun expoSuggest() {
        val scene = AppContextHolder.getInstance().currentScene ?: return

        val props: MutableMap<String, Any?> = HashMap(scene.getCommonArgs())
        if (mSuggestionStartTime > 0) {
            val suggestionConsumeTime = System.currentTimeMillis() - mSuggestionStartTime
            DataTrack.getInstance()
                .viewExpose("", "suggestion_expose", suggestionConsumeTime, props)
        } else {
            DataTrack.getInstance().viewExpose("", "suggestion_expose", 0, props)
        }
        if (scene is AndroidSearchInputScene) {
            scene.removeAddArgsSafe()
        }
    }

    /**
     * Clears the link first so the previous scene's link is not used while the request runs. A
     * non-empty URL in the response is stored and the icon is then refreshed.
     */
    private fun getFeedbackLink(scene: SearchSceneParams?) {
        if (scene == null)
            return
        mFeedbackLink = null
        SearchFeedRequests.requestFeedbackRouter(
            "",
            scene.getVerticalProductFlag(),
            "searchInput",
            object : V5RequestListener() {
                override fun onUIDataArrive(source: Any?, data: IMTOPDataObject?) {
                    val responseData = data as FeedBackRouterResponseData?
                    if (responseData != null) {
                        val link = responseData.getUrl()
                        if (!TextUtils.isEmpty(link)) {
                            mFeedbackLink = link
                            showFeedback()
                        }
                    }
                }

                override fun onUIProgress(source: Any?, taskId: String?, code: Int, progress: Int) {}
            })
    }

    /**
     * Finds the feedback stub and wires its inflate listener, which sets up the icon and its click
     * handler.
     */
    private fun initFeedbackView() {
        mSearchFeedbackStub = findViewById(R.id.stub_search_feedback)
        if (mSearchFeedbackStub != null) {
            mSearchFeedbackStub!!.setOnInflateListener(FeedbackInflateListener(this))
        }
    }

    /**
     * The inflate listener stores the panel and image views and sends panel clicks to onClick.
     */
    private fun initLastPhotoView() {
        lastPhotoStub = findViewById(R.id.search_last_photo_stub)
        lastPhotoStub?.setOnInflateListener { stub, inflated ->
            lastPhotoRl = inflated.findViewById(R.id.search_last_photo_rl)
            lastPhotoIv = lastPhotoRl!!.findViewById(R.id.search_last_photo_iv)
            lastPhotoRl!!.setOnClickListener(this@SearchInputActivity)
        }

    }

    /**
     * The inflate listener stores the guide image so setShopObbeVioStatus can show it.
     */
    private fun initShopScanView() {
        shopObbeVioStub = findViewById(R.id.search_shop_scan_guide_stub)
        if (null != shopObbeVioStub) {
            shopObbeVioStub!!.setOnInflateListener { stub, inflated ->
                shopObbeVioIv = inflated.findViewById(R.id.iv_search_shop_scan_guide)
            }
        }
    }

    /**
     * Called when the feedback stub inflates; stores the icon on the activity and attaches the
     * click handler.
     */
    class FeedbackInflateListener(private val activity: SearchInputActivity) :
        ViewStub.OnInflateListener {

        override fun onInflate(
            viewStub: ViewStub,
            inflatedView: View
        ) {
            activity.mIvSearchFeedback =
                inflatedView.findViewById(R.id.iv_search_feedback)
            activity.mIvSearchFeedback!!.setOnClickListener(FeedbackClickListener(this))
        }

        /**
         * Opens the feedback link, adding the current input as an encoded keywords parameter when
         * it is non-empty; it does nothing while the link is empty.
         */
        class FeedbackClickListener(private val inflateListener: FeedbackInflateListener) :
            View.OnClickListener {
            override fun onClick(v: View) {
                val activity = inflateListener.activity
                if (!TextUtils.isEmpty(activity.mFeedbackLink)) {
                    val keywords = activity.mSearchInputView!!.getInputKeyword()
                    val navUri: Uri
                    if (!TextUtils.isEmpty(keywords)) {
                        // The keyword is URL encoded and appended, which assumes the link
                        // already has a query part.
                        navUri = Uri.parse(activity.mFeedbackLink + "&keywords=" + Uri.encode(keywords))
                    } else {
                        navUri = Uri.parse(activity.mFeedbackLink)
                    }
                    Navn.from(v.context).to(navUri)
                }
            }
        }
    }

    /**
     * Shows the guide and posts its hide callback 8000 ms later.
     */
    private fun setShopObbeVioStatus() {
        shopObbeVioIv!!.visibility = View.VISIBLE
        Handler_.getInstance().postDelayed(hideShopScanCallback, 8000)
    }

    /**
     * Called from setSearchShowFragment and onResume. The first showing inflates the stub and
     * nulls it, and later showings reuse the inflated image.
     */
    private fun handleShopObbeVio() {
        val scene = AppContextHolder.getInstance().currentScene
        // The guide shows only on the findMellerelTab tab, when ShopObbeVio allows it. It hides
        // after 8000 ms.
        if (scene != null && "findMellerelTab" == scene.getTabCode() && ShopObbeVio.instance.shouldShowSmallGuide()) {
            if (shopObbeVioStub != null) {
                shopObbeVioIv = shopObbeVioStub!!.inflate() as ImageView
                shopObbeVioStub = null
                setShopObbeVioStatus()
            } else if (shopObbeVioIv != null) {
                setShopObbeVioStatus()
            }
        }
    }

    /**
     * Reopens the keyboard and resumes the presenter. The recent photo is fetched only when no
     * panel exists yet, c_2.c is 101 (set in onStart), image read permission is granted and
     * c_2.d_3 is false. Then the shop guide and the scene source are refreshed.
     */
    override fun onResume() {
        super.onResume()
        if (mSearchInputView != null) {
            mSearchInputView!!.showKeyboard(true)
        }
        mAiSearchInputManager.resume()
        if (lastPhotoRl == null && com.alibaba.android.split.core.internal.c_2.c == 101) {
            if (checkCameraPermission()) {
                if (!com.alibaba.android.split.core.internal.c_2.d_3) {
                    getLastPhoto()
                }
            }
        }
        handleShopObbeVio()
        recoverSource()
        //unRegisterSearchStatus
        UTTrackerListenerMgr.getInstance().unregisterListener(SearchUserActionFeature.getInstance())
    }

    /**
     * Records the placeholder text as a page property while the bar still exists, before
     * super.onPause.
     */
    override fun onPause() {
        if (mSearchInputView != null) {
            mSearchInputView!!.showKeyboard(false)
            DataTrack.getInstance().updatePageProperty(this, "hintText", mSearchInputView!!.getPlaceholderText())
        }
        super.onPause()
    }

    /**
     * Sets c_2.c to 102 through hideLastPhoto; onStart sets it back to 101, so onResume sees 101
     * only after a start.
     */
    override fun onStop() {
        super.onStop()
        hideLastPhoto()
    }

    override fun onStart() {
        super.onStart()
        com.alibaba.android.split.core.internal.c_2.c = 101
    }

    //检查相机权限
    private fun checkCameraPermission(): Boolean {
        val version = Build.VERSION.SDK_INT
        val permission =
            if (version >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.WRITE_EXTERNAL_STORAGE

        return ContextCompat.checkSelfPermission(
            application, permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    @Suppress("NAME_SHADOWING")
    private fun getLastPhoto() {
        TaskExecutor2.execute(object : Runnable {
            override fun run() {
                val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                var cursor: Cursor? = null
                cursor = CursorQueryCompat.queryCursor(
                    contentResolver, imageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    arrayOf("image/jpeg", "image/png"), MediaStore.Images.Media.DATE_MODIFIED + " desc limit 1"
                )
                // DATE_MODIFIED is in seconds, so the current time is turned into seconds too: now
                // 1000 and modified 950 gives 50, which is accepted.
                val nowTime = System.currentTimeMillis() / 1000
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()

                    val path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                    if (!TextUtils.isEmpty(path)) {
                        if (JsonParams.isFileExists(path)) {
                            val dateModified =
                                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                            val displayName =
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                            if (nowTime - dateModified < 60) {
                                // A stored image is replaced only by a newer one, so an older
                                // result never overwrites it.
                                if (lastPhotoImage == null) {
                                    lastPhotoImage = ImageItem2(
                                        path,
                                        displayName,
                                        dateModified
                                    )
                                } else if ((lastPhotoImage!!.dateModified < dateModified)) {
                                    lastPhotoImage!!.displayName = displayName
                                    lastPhotoImage!!.dateModified = dateModified
                                    lastPhotoImage!!.path = path
                                }
                            }
                        }
                        // Called whenever the path is non-empty, even if the file check or the age
                        // check failed; showLastPhoto checks the age again.
                        showLastPhoto()
                    }
                }
                if (cursor != null) {
                    cursor.close()
                }
            }
        })
    }

    /**
     * The presenter guard covers a destroy before onCreate set it. Also unregisters from the bus
     * and AI manager, destroys the detection service, removes the shop guide callback and clears
     * the AbTest listener. SearchMonitor is cleared only if it still points at this instance, so a
     * newer page that took over is kept.
     */
    override fun onDestroy() {
        if (this::mAiSearchInputManager.isInitialized) {
            mAiSearchInputManager.destroy()
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        autoDetectService!!.onDestroy()
        autoDetectService = null
        Handler_.getInstance().removeCallbacks(hideShopScanCallback)

        AiSearchManager.getInstance().unregister(this)
        AbTestConfig.getInstance().setListener(null)

        if (SearchMonitor.getInstance().getCurrentActivity() === this) {
            SearchMonitor.getInstance().clearCurrentActivity(this)
        }
    }

    /**
     * setIntent comes first so every later getIntent() reads the new extras. The intent and view
     * setup are then replayed, stubs used up by inflation are looked up again, and the suggestion
     * fragment is rebuilt for the current scene.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)

        mAiSearchInputManager.parseIntent(intent)
        initIntent(intent)
        initView(intent)

        initStubView()
        val sceneParams = AppContextHolder.getInstance().currentScene
        if (sceneParams != null) {
            setSearchSuggestFragment(sceneParams)
        }

        SearchMonitor.getInstance().setCurrentActivity(this)
    }

    /**
     * Looks up again only the stubs whose fields were nulled after inflation. An inflated stub is
     * no longer in the view tree, so such a lookup finds nothing and the field stays null.
     */
    private fun initStubView() {
        if (mSearchFeedbackStub == null) {
            initFeedbackView()
        }
        if (lastPhotoStub == null) {
            initLastPhotoView()
        }
        if (shopObbeVioStub == null) {
            initShopScanView()
        }
    }

    /**
     * When the intent's source and the scene's source are both non-empty and differ, the scene
     * takes the intent's source and the holder's scene list is replaced by searchInputSceneList.
     * For example, intent "home" and scene "cart" gives "home".
     */
    private fun recoverSource() {
        val dataManager = AppContextHolder.getInstance()
        val sceneParams = dataManager.currentScene
        if (!TextUtils.isEmpty(source) && sceneParams != null && !TextUtils.isEmpty(sceneParams.getSource()) && source != sceneParams.getSource()) {
            sceneParams.setSource(source)
            dataManager.sceneList = searchInputSceneList
        }
    }

    /**
     * Sets c_2.c to 102. A visible panel is hidden at once and its pending 6-second hide is
     * removed.
     */
    private fun hideLastPhoto() {
        com.alibaba.android.split.core.internal.c_2.c = 102
        if (lastPhotoRl != null && lastPhotoRl!!.visibility == View.VISIBLE) {
            lastPhotoRl!!.visibility = View.GONE
            Handler_.getInstance().removeCallbacks(hideLastPhotoCallback)
        }
    }

    /**
     * Applies the app's locale to the base context before the activity uses it.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = LocaleUtils.applyLocale(newBase)
        super.attachBaseContext(context)
    }

    /**
     * Turns off the exit transition when the page was opened without animation.
     */
    override fun finish() {
        super.finish()
        if (!mShowAnim) {
            overridePendingTransition(0, 0)
        }
    }


    /**
     * 只处理由本页面发出的事件
     */
    @Subscribe
    fun onEvent(event: TrackingEvent?) {
        // Events posted by other pages have a different owner hash and are ignored.
        if (event == null || this.hashCode() != event.getOwnerHash()) {
            return
        }

        when (event.getAction()) {
            "INPUT_SCENE_CHANGE" -> {
                // The new flag and tab code go into the intent extras, so the fragments built next
                // from intent.extras get them.
                val jsonObject = event.getParams()
                if (jsonObject != null && jsonObject["scene"] is SearchSceneParams) {
                    val sceneParams = jsonObject["scene"] as SearchSceneParams
                    DataTrack.getInstance().updatePageProperty(
                        this,
                        "hintText",
                        mSearchInputView!!.getPlaceholderText()
                    )
                    if (this.intent != null) {
                        this.intent.putExtra(
                            "verticalProductFlag",
                            sceneParams.getVerticalProductFlag()
                        )
                        this.intent.putExtra("tabCode", sceneParams.getTabCode())
                    }
                    setSearchShowFragment(sceneParams)
                    setSearchSuggestFragment(sceneParams)
                }
            }

            "SUGGEST_RESULT" -> {
                // AI typing mode forces a show request, though suppression can still block it in
                // showSuggest.
                val showSuggest: Boolean = event.isShowSuggest()
                val resultLevel: Int = event.getResultLevel().toInt()
                showSuggest(
                    showSuggest || mAiSearchInputManager.isAiTypingMode(intent),
                    resultLevel
                )
            }

            "KEYWORD_TAG_CLICK" -> {
                // A keyword tag click searches directly with the bar's current tag model. The hint
                // flag is reset and the last SearchModel is dropped.
                val keyword = event.getString("keyword")
                if (null == keyword) {
                    return
                }
                val sceneParams = AppContextHolder.getInstance().currentScene
                if (sceneParams == null) {
                    return
                }
                val inputModel = SearchModel(this, sceneParams, keyword)
                mCurrentSearchModel = null

                AbTestConfig.getInstance().setSearchByHint(false)

                if (mSearchInputView != null) {
                    toSearchResult(inputModel, mSearchInputView!!.getCurTagModel())
                } else {
                    toSearchResult(inputModel)
                }
            }

            "SEARCH_WITH_AI_MODEL" -> mAiSearchInputManager.searchWithAiModel(
                event.getParams()
            )

            "SEARCH_WITH_AI_WORD" -> mAiSearchInputManager.searchWithAiWord(
                event.getParams()
            )
        }
    }

    /**
     * Only the recent-photo panel is handled. It tracks the click and opens the image result page
     * with the photo's file path as imageUrl, passing on the launch intent's schemeParams.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.search_last_photo_rl) {
            val properties = HashMap<String, String>()
            properties["object_type"] = "recent_pic"
            properties["sub_object_type"] = "pic"
            properties["sourceVC"] = "searchInput"
            DataTrack.getInstance().viewClick("", "amNewSearchRecentSavePhotoClick", properties)

            val navUri = Uri.parse("http://imageresult.example/index.htm")
            val builder = navUri.buildUpon()
            builder.appendQueryParameter("imageUrl", lastPhotoImage!!.path)
            val intent = Intent()
            intent.putExtra("from", "recent_guide")
            intent.putExtra("schemeParams", getIntent()!!.getSerializableExtra("schemeParams"))
            Navn.from(this).to(builder.build(), intent)
        }
    }

    companion object {
        /**
         * Runs once when the class is initialized, before any instance exists. It registers the
         * suppliers by name, and createInputBarView later gets "search_input_view" from the
         * registry.
         */
        init {
            SearchInitializer.init()
            ComponentRegister.register("search_input_view",
                object : Supplier<RocUIComponent?> {
                    override fun get(): RocUIComponent {
                        return SearchInputComponent(AppUtil.getApplication())
                    }
                })

            ComponentRegister.register("SearchSuggestList",
                object : Supplier<RocUIComponent?> {
                    override fun get(): ListComponent2 {
                        return SuggestListContainer(AppUtil.getApplication().applicationContext)
                    }
                })

            ComponentRegister.register("am_searchinput_recordList",
                object : Supplier<RocUIComponent?> {
                    override fun get(): RocUIComponent {
                        return SearchInputHistoryComponent(AppUtil.getApplication())
                    }
                })

            ComponentRegister.register("am_searchinput_hotRecordList",
                object : Supplier<RocUIComponent?> {
                    override fun get(): RocUIComponent {
                        return SearchHotKeywordComponent(AppUtil.getApplication())
                    }
                })
        }
    }

    private fun permissionPhoto() {
        if(com.alibaba.android.split.core.internal.c_2.d_3){
            return
        }

        if (Build.VERSION.SDK_INT >= 33) {
            PermissionRequester.request(
                AppUtil.getApplication(),
                arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES)
            )
                .setRationale("为了使用图片保存服务，需要获得存储权限")
                .withRationale()
                .onGranted(Runnable { getLastPhoto() })
                .onDenied(Runnable { partRequestPermission = true })
                .execute()
        } else {
            PermissionRequester.request(
                AppUtil.getApplication(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
                .setRationale("为了使用图片保存服务，需要获得存储权限")
                .withRationale()
                .onGranted(Runnable { getLastPhoto() })
                .onDenied(Runnable { partRequestPermission = true })
                .execute()
        }
    }

    /**
     * Rewrites every key=value pair up to the next '&'. For example, "a?spm=x&b=1" with "y" gives
     * "a?spm=y&b=1", and a URL without a matching pair comes back unchanged.
     */
    private fun replace(url: String, replace_key: String, new_value: String): String {
        var url = url
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(replace_key)) {
            return url
        }
        val tmpR = "(" + replace_key + "=[^&]*)"
        val patternR = Pattern.compile(tmpR)
        val matcherR = patternR.matcher(url)
        url = matcherR.replaceAll(replace_key + "=" + new_value)
        return url
    }

    /**
     * Checks the 60-second age again, decodes the file and starts detection with a callback that
     * may show the panel. An unreadable file decodes to null and stops here.
     */
    private fun showLastPhoto() {
        val nowTime = System.currentTimeMillis() / 1000
        if (lastPhotoImage != null && nowTime - lastPhotoImage!!.dateModified < 60) {
            // 对图片进行算法处理
            val bmp = BitmapFactory.decodeFile(lastPhotoImage!!.path)
            if (bmp == null) {
                return
            }
            autoDetectService!!.process(bmp, SearchProcessCallback(this))
        }
    }
}
