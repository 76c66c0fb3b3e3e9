package com.alibaba.wireless.aisearch.input

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.common.StatusBarHelper
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.useraction.SearchUserActionFeature
import com.alibaba.wireless.proxy.Supplier
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.search.aksearch.inputpage.SearchInterceptorManager
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel
import com.alibaba.wireless.search.aksearch.inputpage.request.SearchInputRequestApi
import com.alibaba.wireless.search.aksearch.inputpage.util.OnToShowSearchLastPhotoListener
import com.alibaba.wireless.search.aksearch.inputpage.util.SoftKeyboardListener
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputView
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputViewComponent
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchShowFragment
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestFragment
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchSuggestListComponent
import com.alibaba.wireless.search.aksearch.util.Keyword
import com.alibaba.wireless.search.refactor.input.SearchInputPageData
import com.alibaba.wireless.search.refactor.scene.AndroidSearchInputScene
import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData
import com.alibaba.wireless.uikit.activity.ZTabActivity
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.NetWorkUtils
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.util.V5RequestListener
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr

import permission.PermissionHelper

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import tasks.BackgroundTasks
import pagestate.PageState
import com.alibaba.wireless.util.globalSetting.LanguageUtils
import com.alibaba.wireless.divine_imagesearch.service.AutoDetectService
import app.request.SearchSceneParams
import lastphoto.LastPhotoImage
import com.alibaba.wireless.search.refactor.event.SearchEvent
import searchsession.SearchSessionHolder
import mediaquery.CursorQuery
import app.search.input.SearchHotKeywordComponent as HotRecordListComponent
import com.alibaba.wireless.search.aksearch.pelrito.component.SearchInputHistoryComponent as RecordListComponent
import com.alibaba.wireless.search.request.SearchRequestApi
import registry.ActivityRegistry
import app.search.SearchInitializer
import com.alibaba.wireless.search.aksearch.init.SearchConfig
import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel
import com.alibaba.wireless.search.v5search.SearchRequestConstants
import listener.ListenerRegistry
import tracking.SortTracker
import searchtrace.SearchTrace
import searchtrace.ShopScanPolicy

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * 搜索输入页面
 *
 */
public open class AiSearchInputActivity : ZTabActivity(), OnSearchInputListener, SoftKeyboardListener.OnSoftKeyBoardChangeListener, View.OnClickListener, OnToShowSearchLastPhotoListener {

    /**
     * Holds the input view built from the "search_input_view" component; it stays null when the
     * page is opened with the "show_suggest" extra, which uses aiSearchInputView instead.
     */
    internal var mSearchInputView: SearchInputView? = null

    /**
     * Used only on the "show_suggest" path and on onNewIntent; it is built once, and later intents
     * only refresh its keyword and listener.
     */
    internal var aiSearchInputView: AiSearchInputView? = null

    /**
     * 输入框容器
     */
    protected var mContainerSearchInputView: FrameLayout? = null

    /**
     * 建议搜词的fragment容器
     */
    protected var mContainerSearchSuggestView: FrameLayout? = null

    /**
     * 搜索关键词
     */
    internal var mKeyword: String? = null

    /**
     * Read from the "source" extra; recoverSource writes it back onto the session scene when the
     * scene's own source differs.
     */
    internal var source: String? = null

    protected var mSoftKeyboardListener: SoftKeyboardListener? = null

    /**
     * 记录键盘弹起状态
     */
    protected var mIsKeyboardShown: Boolean = false

    /**
     * 建议搜词上屏起始时间
     */
    protected var mSuggestionStartTime: Long = 0

    private var mTagModel: BusinessTagModel? = null

    private var mShowAnim: Boolean = true

    private var mCurrentSearchModel: SearchModel? = null

    /**
     * 输入页反馈链接
     */
    internal var mFeedbackLink: String? = null

    /**
     * 键盘高度
     */
    protected var mKeyboardHeight: Int = 0

    /**
     * 输入页反馈入口ViewStub
     */
    protected var mSearchFeedbackStub: ViewStub? = null

    /**
     * 反馈入口
     */
    internal var mIvSearchFeedback: ImageView? = null

    /**
     * 是否请求过相册权限
     */
    private var partRequestPermission = false


    /**
     * Read from the extra named by SortTracker's page id key and sent as "pageLifecycleId" in the
     * search click track.
     */
    private var lastPageId: String? = ""

    private var autoDetectService: AutoDetectService? = null

    internal var lastPhotoImage: LastPhotoImage? = null

    internal var lastPhotoStub: ViewStub? = null

    internal var lastPhotoIv: AlibabaImageView? = null

    internal var lastPhotoRl: RelativeLayout? = null

    /**
     * Callers must make sure mIvSearchFeedback is inflated first. The bottom margin lifts the
     * entry above the keyboard while it is shown and drops it back to 0 once it is hidden.
     */
    private fun adjustSearchFeedbackPosition() {
        mIvSearchFeedback!!.visibility = View.VISIBLE
        val layoutParams = mIvSearchFeedback!!.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = if (mIsKeyboardShown) mKeyboardHeight else 0
        mIvSearchFeedback!!.setLayoutParams(layoutParams)
    }

    // 获取相册权限
    private fun checkCameraPermission(): Boolean {
        //校验是否已具有模块读write权限
        val permission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            application,
            if (Build.VERSION.SDK_INT >= 33) android.Manifest.permission.READ_MEDIA_IMAGES else android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        return permission
    }

    // 曝光建议词
    private fun expoSuggest() {
        // Without a session scene there are no common args to report, so no exposure is sent.
        val scene = SearchSessionHolder.get().scene ?: return
        val args = HashMap<String, String>(scene.getCommonArgs())
        // The dwell time runs from the last suggestion request; if that never happened, 0 is
        // reported instead.
        if (mSuggestionStartTime > 0) {
            DataTrack.getInstance().viewExpose("", "suggestion_expose",
                    System.currentTimeMillis() - mSuggestionStartTime, args)
        } else {
            DataTrack.getInstance().viewExpose("", "suggestion_expose", 0, args)
        }

        // The added args are removed after each exposure so they are not carried into the next
        // report.
        if (scene is AndroidSearchInputScene) {
            scene.removeAddArgsSafe()
        }
    }

    /**
     * 请求反馈链接
     */
    private fun getFeedbackLink(scene: SearchSceneParams?) {
        if (scene == null) {
            return;
        }
        // The old link is cleared first so a failed or empty response leaves no entry for a scene
        // it does not belong to.
        mFeedbackLink = null;
        SearchRequestApi.requestFeedBackRouter("", scene.verticalProductFlag, "searchInput", object : V5RequestListener<FeedBackRouterResponseData>() {
            override fun onUIDataArrive(request: Any?, result: FeedBackRouterResponseData?) {
                val userData = result
                if (userData != null) {
                    val url = userData.url
                    if (!TextUtils.isEmpty(url)) {
                        mFeedbackLink = url
                        showFeedback()
                    }

                }
            }

            override fun onUIProgress(request: Any?, progress: String?, current: Int, total: Int) {
            }
        })

    }

    /**
     * Runs on a background task. Only a photo changed within the last 60 seconds is kept, and a
     * newer one replaces the cached one.
     */
    private fun getLastPhoto() {
        val task = object : Runnable {
            override fun run() {
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                val cursor =
                    CursorQuery.query(contentResolver, uri, arrayOf("image/jpeg", "image/png"), MediaStore.Images.Media.DATE_MODIFIED + " desc limit 1")
                try {
                val day1 = System.currentTimeMillis() / 1000L
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()

                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    if (!TextUtils.isEmpty(path)) {
                        if (android.taobao.zenlarex.extra.performance.a_2.c(path)) {
                            val visitTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                            var fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                            // DATE_MODIFIED is in seconds, so day1 is in seconds too. For example,
                            // with now at 1000 and a file time of 950 the gap is 50, and the photo
                            // qualifies.
                            if (day1 - visitTime < 60) {
                                if (lastPhotoImage == null) {
                                    lastPhotoImage = LastPhotoImage(path, fileName, visitTime)
                                } else {
                                    if (lastPhotoImage!!.time < visitTime) {
                                        lastPhotoImage!!.name = fileName
                                        lastPhotoImage!!.time = visitTime
                                        lastPhotoImage!!.path = path
                                    }
                                }
                            }
                        }
                        // This is called even when the photo failed the checks; showLastPhoto then
                        // checks again how old the cached image is.
                        showLastPhoto()
                    }
                }
                } finally {
                    cursor?.close()
                }
            }

        }
        BackgroundTasks.post(task)
    }

    /**
     * 请求建议词
     */
    private fun getSuggestion(keyword: String?, extras: BusinessTagModel?) {
        if (NetWorkUtils.isNetworkAvailable(AppUtil.getApplication().getApplicationContext())) {
            val extra = JSONObject(1)
            extra.put("keyword", keyword)
            if (extras != null) {
                extra.putAll(extras.genModelMap())
            }
            EventBus.getDefault().post(SearchEvent(this, "SUGGEST_START", extra))
        } else {
            showSuggest(false)
        }
        // The start time is reset even when offline, so the next exposure measures from this
        // keystroke.
        mSuggestionStartTime = System.currentTimeMillis()
    }

    private fun handleShopObbeVio() {
        val scene = SearchSessionHolder.get().scene
        // The guide shows only on the "findMellerelTab" tab and only when the policy gate is on.
        // The stub is inflated once, and later calls just show the same view again.
        if (scene != null && "findMellerelTab" == scene.tabCode && ShopScanPolicy.Gate.isEnabled()) {
            if (shopObbeVioStub != null) {
                shopObbeVioIv = shopObbeVioStub!!.inflate() as ImageView
                shopObbeVioStub = null
                setShopObbeVioStatus()
            } else if (shopObbeVioIv != null) {
                setShopObbeVioStatus()
            }
        }
    }

    private fun hideLastPhoto() {
        // 102 marks the page as stopped; onStart sets the state to 101 and onResume checks for
        // 101.
        PageState.lastPhotoState = 102
        if (lastPhotoRl != null && lastPhotoRl!!.visibility == View.VISIBLE) {
            lastPhotoRl!!.visibility = View.GONE
            // The pending auto-hide is cancelled because the view is already hidden.
            Handler_.getMainHandler().removeCallbacks(hideLastPhotoCallback)
        }
    }

    private fun initAiInputView(intent: Intent?) {
        if (intent == null) {
            return
        }
        val preferenceList = intent.getStringArrayListExtra("preferenceData")
        mContainerSearchInputView = findViewById(R.id.container_search_input)
        // The view is created only once; on later intents the existing view is reused.
        if (aiSearchInputView == null) {
            aiSearchInputView = AiSearchInputView(this, preferenceList)
            mContainerSearchInputView!!.removeAllViews()
            mContainerSearchInputView!!.addView(
                aiSearchInputView,
                android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        if (aiSearchInputView != null) {
            if (mKeyword != null) {
                aiSearchInputView!!.setInputKeyword(mKeyword!!, preferenceList)
            }
            aiSearchInputView!!.setOnSearchInputListener(this)
            aiSearchInputView!!.showKeyboard(true)
        }
        mContainerSearchSuggestView = findViewById(R.id.container_search_suggest)
        initInputPageData(intent)
    }

    private fun initFeedbackView() {
        mSearchFeedbackStub = findViewById(R.id.stub_search_feedback)
        if (mSearchFeedbackStub != null) {
            mSearchFeedbackStub!!.setOnInflateListener(FeedbackInflateListener(this))
        }
    }

    /**
     * 获取输入页数据
     */
    private fun initInputPageData(intent: Intent) {
        // An empty keyword hides the suggestion list; a null keyword, meaning no "key" extra,
        // leaves it unchanged.
        if ("" == mKeyword) {// 空关键词时隐藏建议词列表
            showSuggest(false)
        }
        source = intent.getStringExtra("source")
        // 获取搜索页预加载数据
        SearchInputRequestApi.requestSearchInput(this, intent, object : SearchInputRequestApi.RequestListener<SearchInputPageData> {
            override fun onDataArrive(data: SearchInputPageData?) {
                // Data may arrive off the main thread, so the UI work is posted to the main
                // handler.
                Handler_.getMainHandler().post(InputPageDataTask(this@AiSearchInputActivity, data))
            }
        })
    }

    private fun initLastPhotoView() {
        lastPhotoStub = findViewById(R.id.search_last_photo_stub)
        if (lastPhotoStub != null) {
            lastPhotoStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
                override fun onInflate(stub: ViewStub, view: View) {
                    lastPhotoRl = view.findViewById(R.id.search_last_photo_rl)
                    lastPhotoIv = lastPhotoRl!!.findViewById(R.id.search_last_photo_iv)
                    // The tap goes to the activity's onClick, which checks for
                    // search_last_photo_rl.
                    lastPhotoRl!!.setOnClickListener(this@AiSearchInputActivity)
                }
            })
        }
    }


    internal var searchInputSceneList: MutableList<SearchSceneParams> = ArrayList()

    /**
     * 初始化搜索输入页面展示
     */
    internal fun initSearchInputScene() {
        // Both fragments take the scene current at the time of the call; each setter returns early
        // when the scene lacks its page url.
        setSearchShowFragment(SearchSessionHolder.get().scene)
        setSearchSuggestFragment(SearchSessionHolder.get().scene)
    }

    private fun initShopScanView() {
        shopObbeVioStub = findViewById(R.id.search_shop_scan_guide_stub)
        if (shopObbeVioStub != null) {
            shopObbeVioStub!!.setOnInflateListener(object : ViewStub.OnInflateListener {
                override fun onInflate(stub: ViewStub?, view: View?) {
                    shopObbeVioIv = view!!.findViewById(R.id.iv_search_shop_scan_guide)
                }

            })
        }
    }

    /**
     * Rebinds only the stubs that are null; after one is inflated its field is set to null, so it
     * gets looked up again by id.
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

    private fun permissionPhoto() {
        // The request is skipped once a last photo has already been shown for this page state.
        if (PageState.photoExposed) return
        val permissions = arrayOf(if (Build.VERSION.SDK_INT >= 33) android.Manifest.permission.READ_MEDIA_IMAGES else android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper.request(
            AppUtil.getApplication(),
            permissions
        ).rationale("为了使用图片保存服务，需要获得存储权限")
            .enableRationale()
            .onGranted(object : Runnable {
                override fun run() {
                    getLastPhoto()
                }
            })
            .onDenied(object : Runnable {
                override fun run() {
                    // A denial is only recorded; no retry happens here.
                    partRequestPermission = true
                }
            })
            .start()
    }

    private fun recoverSource() {
        // Only a non-empty, differing source is written back, and the scene list is then replaced
        // with searchInputSceneList.
        if (!TextUtils.isEmpty(source) && SearchSessionHolder.get().scene != null &&
            !TextUtils.isEmpty(SearchSessionHolder.get().scene!!.source) && source != SearchSessionHolder.get().scene!!.source
        ) {
            SearchSessionHolder.get().scene!!.source = source
            SearchSessionHolder.get().scenes = searchInputSceneList
        }

    }

    /**
     * 替换url中指定参数的值
     */
    private fun replace(url: String, name: String, value: String?): String {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url
        }

        // Replaces every "name=..." segment, up to the next '&'. For example,
        // replace("a?spm=x&b=1", "spm", "y") gives "a?spm=y&b=1". The name is used as a regex, so
        // special characters in it change the match.
        return url.replace(("(" + name + "=[^&]*)").toRegex(), "$name=$value")
    }

    /**
     * 点击搜索按钮
     */
    private fun searchActionClickTrack() {
        val selectTerms = aiSearchInputView?.selectedPreference
        var termsStr = ""
        if (selectTerms != null && !selectTerms.isEmpty()) {
            // Selected terms are joined with '#'. For example, ["a","b"] becomes "a#b".
            termsStr = TextUtils.join("#", selectTerms)
        }
        val track = HashMap<String, String?>();
        track.put("keyword", mKeyword);
        track.put("pageLifecycleId", lastPageId);
        track.put("term_list", termsStr)
        val tracker = SortTracker.INSTANCE
        track.put("spm-cnt", tracker.getSpmCnt());
        aiSearchInputView?.let {
            track.put("real_search_keyword", it.inputKeyword)
        }

        DataTrack.getInstance().viewClick("", tracker.eventName, track)
    }

    /**
     * 设置输入页展示内容的fragment
     */
    private fun setSearchShowFragment(scene: SearchSceneParams?) {
        if (scene == null || TextUtils.isEmpty(scene.contentPageUrl)) {
            return
        }
        val vertical = scene.verticalProductFlag
        // Capitalises the flag for the event name. For example, "shop" sends "enterShop". Flags of
        // length 1 are skipped.
        if (!TextUtils.isEmpty(vertical) && vertical!!.length > 1) {
            val verticalStr = ("" + vertical[0]).uppercase() + vertical.substring(1)
            DataTrack.getInstance().customEvent("enter" + verticalStr)
        }
        val fragment = SearchShowFragment.newInstance(this, scene, getIntent().getExtras())
        // commitAllowingStateLoss lets the swap go through even after state is saved, for example
        // when a scene-change event arrives late.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_search_show, fragment, "input_show_frag").commitAllowingStateLoss()

        // 获取反馈入口链接
        getFeedbackLink(scene)

        // 联动搜索词组件
        if (mSearchInputView != null) {
            mSearchInputView!!.updateScene()
        }

        handleShopObbeVio()
    }

    /**
     * 设置搜索建议词列表的fragment
     */
    private fun setSearchSuggestFragment(scene: SearchSceneParams?) {
        if (scene == null || TextUtils.isEmpty(scene.suggestPageUrl)) {
            return
        }
        val fragment = SearchSuggestFragment.newInstance(this, scene, getIntent().getExtras())
        supportFragmentManager.beginTransaction().replace(R.id.container_search_suggest, fragment).commitAllowingStateLoss()
    }

    private fun setShopObbeVioStatus() {
        shopObbeVioIv!!.visibility = View.VISIBLE
        // The guide hides itself after 8 seconds; onDestroy removes this callback.
        Handler_.getMainHandler().postDelayed(hideShopScanCallback, 8000L)
    }

    private fun showFeedback() {
        if (TextUtils.isEmpty(mFeedbackLink)) {
            return
        }
        // The stub is inflated only while suggestions are visible or the keyboard is up, so the
        // entry never appears on a bare page.
        if (mSearchFeedbackStub != null) {//首次inflate
            if (mContainerSearchSuggestView!!.visibility == View.VISIBLE || mIsKeyboardShown) {//输入框获焦或键盘弹出时inflate
                mIvSearchFeedback = mSearchFeedbackStub!!.inflate() as ImageView
                mSearchFeedbackStub = null
                adjustSearchFeedbackPosition()
            }
        } else {//已经被inflate
            if (mIvSearchFeedback != null) {
                if (mContainerSearchSuggestView!!.visibility == View.VISIBLE || mIsKeyboardShown) {//输入框获焦或键盘弹出时展示
                    adjustSearchFeedbackPosition()
                } else {
                    mIvSearchFeedback!!.visibility = View.GONE
                }
            }
        }
    }

    private fun showLastPhoto() {
        val day1 = System.currentTimeMillis() / 1000L
        // The 60-second check is repeated because time passes between the query and this call. A
        // file that cannot be decoded yields a null bitmap and stops here.
        if (lastPhotoImage != null && day1 - lastPhotoImage!!.time < 60) {
            val bitmap: Bitmap = BitmapFactory.decodeFile(lastPhotoImage!!.path) ?: return
            // Skipped when no service exists: on the "show_suggest" path it is never created, and
            // onDestroy clears it while this background task may still be running.
            autoDetectService?.process(bitmap, ProcessResultCallback(this))
        }
    }

    /**
     * 建议词列表展示
     */
    private fun showSuggest(hasLegalInput: Boolean) {
        showSuggest(hasLegalInput, 0)
    }

    public override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtils.getAttachBaseContext(newBase))
    }

    /**
     * A transition is suppressed only when the "showAnim" extra is not "true", matching the
     * behaviour on entry.
     */
    public override fun finish() {
        super.finish()
        if (!mShowAnim) {
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Only the early return checks getIntent(); every value is read from the argument.
     */
    fun initIntent(intent: Intent) {
        if (getIntent() == null) {
            return
        }
        val showAnim = intent.getStringExtra("showAnim")
        // The animation is on only when "showAnim" equals "true", ignoring case; a missing value
        // means off.
        mShowAnim = !TextUtils.isEmpty(showAnim) && "true".equals(showAnim, true)
        if (!mShowAnim) {
            overridePendingTransition(0, 0)
        }
        mKeyword = intent.getStringExtra("key")
        lastPageId = intent.getStringExtra(SortTracker.INSTANCE.getPageIdKey());
        mTagModel = BusinessTagModel(
            intent.getStringExtra("businessName"),
            intent.getStringExtra("nearby"),
            intent.getStringExtra("mapTransparent")
        )
    }

    fun initView(intent: Intent?) {
        if (intent == null) {
            return
        }
        mContainerSearchInputView = findViewById(R.id.container_search_input)
        if (mSearchInputView == null) {
            val component = ComponentRegister.get("search_input_view")
            component.mContext = this
            if (component.view is SearchInputView) {
                mContainerSearchInputView!!.removeAllViews()
                val inputView = component.view as SearchInputView
                mSearchInputView = inputView
                mContainerSearchInputView!!.addView(
                    inputView,
                    android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

        mSearchInputView?.let {
            mKeyword?.let { keyword -> it.setInputKeyword(keyword) }
            it.setPlaceholder(intent)
            it.showKeyboard(true)
            it.setBusinessTag(mTagModel)
        }

        mContainerSearchSuggestView = findViewById(R.id.container_search_suggest)
        initInputPageData(intent)
        // Unregistered in onDestroy.
        ListenerRegistry.get().register(this)

        autoDetectService = AutoDetectService()
        // The service is created here so showLastPhoto can use it later.
        autoDetectService!!.preCreateTask()
    }

    override fun keyBoardHide(height: Int) {
        mIsKeyboardShown = false
        mKeyboardHeight = 0
        showFeedback()
    }

    override fun keyBoardShow(height: Int) {
        mIsKeyboardShown = true
        mKeyboardHeight = height
        showFeedback()
    }

    override fun onClearClick() {
        showSuggest(false)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.search_last_photo_rl) {
            val track = HashMap<String, String>(1)
            track["object_type"] = "recent_pic"
            track["sub_object_type"] = "pic"
            track.put("sourceVC", "searchInput");
            DataTrack.getInstance().viewClick("", "amNewSearchRecentSavePhotoClick", track)
            val uriBuilder = Uri.parse("http://newphotosearchresult.market.example/index.htm").buildUpon();
            uriBuilder.appendQueryParameter("imageUrl", lastPhotoImage!!.path)
            val intentMe = Intent()
            intentMe.putExtra("from", "recent_guide")
            intentMe.putExtra("schemeParams", intent.getSerializableExtra("schemeParams"))
            Navn.from(this).to(uriBuilder.build(), intentMe)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        // 设置状态栏颜色
        if (StatusBarHelper.supportsTint(this)) {
            StatusBarHelper.setColor(this, Color.parseColor("#ffffff"))
        }
        mSoftKeyboardListener = SoftKeyboardListener(this)
        mSoftKeyboardListener!!.setKeyBoardChangeListener(this)
        setContentView(R.layout.search_ak_layout_input_contianer)
        // The session scene is shared, so it is reset on every create to drop any scene left by an
        // earlier page.
        SearchSessionHolder.get().scene = null
        SearchSessionHolder.get().scenes.clear()
        initIntent(intent)
        // The presence of "show_suggest" alone picks the AI input view; its value is ignored.
        if (intent.getStringExtra("show_suggest") != null) {
            initAiInputView(intent)
        } else {
            initView(intent)
        }
        initFeedbackView()
        initLastPhotoView()
        initShopScanView()

        EventBus.getDefault().register(this)
        ActivityRegistry.get().register(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (autoDetectService != null) {
            autoDetectService?.onDestroy()
            autoDetectService = null
        }
        Handler_.getMainHandler().removeCallbacks(hideShopScanCallback)
        ListenerRegistry.get().unregister(this)
        SearchTrace.get().setPendingModel(null)
        aiSearchInputView?.removeOnSearchInputListener()
        // Unregisters whether or not this is still the current activity; only this instance is
        // removed, so a newer one stays and an older destroyed one does not linger.
        ActivityRegistry.get().unregister(this)
    }

    @Subscribe
    public fun onEvent(event: SearchEvent?) {
        // Events carry the hash code of their target activity; events for other instances are
        // ignored.
        if (event != null && this.hashCode() == event.activityHashcode) {
            when (event.eventType) {
                "KEYWORD_TAG_CLICK" -> {
                    val keywordVal = event.getString("keyword")
                    if (keywordVal != null) {
                        if (SearchSessionHolder.get().scene != null) {
                            val model = SearchModel(this, SearchSessionHolder.get().scene, event.getString("keyword"))
                            mCurrentSearchModel = null
                            SearchTrace.get().setHintSearch(false)
                            if (mSearchInputView != null) {
                                toSearchResult(model, mSearchInputView!!.curTagModel)
                            } else {
                                toSearchResult(model)
                            }
                        }
                    }
                }

                "INPUT_SCENE_CHANGE" -> {
                    val extras = event.params
                    val scene = extras?.get("scene")
                    if (event.params != null && scene is SearchSceneParams) {
                        // Assumes mSearchInputView exists when scenes change.
                        DataTrack.getInstance().updatePageProperty(this, "hintText", mSearchInputView!!.placeholderText)
                        if (getIntent() != null) {
                            // The scene's flags are written into the intent so that later fragment
                            // creation, which reads getIntent().getExtras(), sees the new scene.
                            getIntent().putExtra("verticalProductFlag", scene.verticalProductFlag)
                            getIntent().putExtra("tabCode", scene.tabCode)
                        }

                        setSearchShowFragment(scene)
                        setSearchSuggestFragment(scene)
                    }

                }

                "SUGGEST_RESULT" -> {
                    showSuggest(event.getSafeBoolean("showSuggest") == true, event.getSafeInt("size") ?: 0)
                }

                else -> {}
            }
        }
    }

    /**
     * The stubs are re-bound because any that were inflated have had their field set to null.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initIntent(intent)
        initAiInputView(intent)
        initStubView()
        ActivityRegistry.get().register(this)
    }

    public override fun onPause() {
        if (mSearchInputView != null) {
            mSearchInputView!!.showKeyboard(false)
            DataTrack.getInstance().updatePageProperty(this, "hintText", mSearchInputView!!.placeholderText)
        }
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        if (mSearchInputView != null) {
            mSearchInputView!!.showKeyboard(true)
        }
        aiSearchInputView?.showKeyboard(true)
        // The result of the permission check is discarded here.
        if (lastPhotoRl == null && PageState.lastPhotoState == 101) {
            checkCameraPermission()
        }
        handleShopObbeVio()
        recoverSource()
        UTTrackerListenerMgr.getInstance().unregisterListener(SearchUserActionFeature.getInstance())
    }

    override fun onSearchClick(tips: String?, tag: Keyword?) {
        searchActionClickTrack()
        onSearchClick(tips, tag, null)
    }

    public override fun onStart() {
        super.onStart()
        // 101 marks the page as visible; onStop sets 102.
        PageState.lastPhotoState = 101

    }

    public override fun onStop() {
        super.onStop()
        hideLastPhoto()
    }

    override fun onTextChange(afterText: String?) {
        onTextChange(afterText, null)
    }

    /**
     * 跳转结果页
     */
    fun toSearchResult(model: SearchModel) {
        toSearchResult(model, null)
    }

    private fun showSuggest(hasLegalInput: Boolean, count: Int) {
        // The container is shown only when at least one suggestion exists; a count of zero or less
        // hides it.
        mContainerSearchSuggestView!!.visibility = if (count <= 0) View.GONE else View.VISIBLE
        if (hasLegalInput) {
            showFeedback()
            expoSuggest()
        }
    }

    override fun onSearchClick(input: String?, keyword: Keyword?, extras: BusinessTagModel?) {
        if (SearchSessionHolder.get().scene !is AndroidSearchInputScene) {
            return
        }
        val inputScene = SearchSessionHolder.get().scene as AndroidSearchInputScene
        var searchText = input
        var isHotWord = true
        //标记用户是否点击热词
        SearchTrace.get().setHintSearch(false)
        // A hot-word tag with text equal to the input counts as a hint click and not as typed
        // text.
        val recmdTag = keyword != null && (!TextUtils.isEmpty(input) && input == keyword.keyword
                && keyword.url != null && keyword.url!!.contains("rehoboamScene=searchHotWord" as CharSequence))

        // Typed, non-blank text wins over the hint unless it is just the echoed hot word.
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(input!!.trim { it <= ' ' }) && !recmdTag) {// 输入框存在input时以输入搜索词为准
            SearchRequestConstants.setNavSource("NORMAL")
            isHotWord = false
        } else if (keyword != null) {// 搜索input为空，再使用热词
            if (TextUtils.isEmpty(keyword.keyword)) {
                return
            }
            searchText = keyword.keyword
            SearchTrace.get().setHintSearch(true)
            SearchRequestConstants.setNavSource("HINT")
            if (!TextUtils.isEmpty(keyword.url)) {
                var url: String? = keyword.url

                // The spm value is replaced if present, otherwise appended. The url is assumed to
                // already have a query, since '&' is used directly.
                if (url != null && url.contains("spm")) {
                    url = replace(url, "spm", SearchRequestConstants.getSpm())
                } else {
                    url = url + "&spm=" + SearchRequestConstants.getSpm()
                }
                if (!url.contains("tabCode=")) {
                    url = url + "&tabCode=" + inputScene.tabCode
                }
                if (!url.contains("verticalProductFlag=")) {
                    url = url + "&verticalProductFlag=" + inputScene.verticalProductFlag
                }
                val uriBuilder = Uri.parse(url).buildUpon()
                if (extras != null) {
                    val passMap = extras.genModelMap()
                    if (!passMap.isEmpty()) {
                        uriBuilder.appendQueryParameter("passParams", passMap.toString())
                    }
                }

                Navn.from(this).to(uriBuilder.build())
                val extra = JSONObject(1)
                extra.put("keyword", searchText)
                EventBus.getDefault().post(SearchEvent(this, "SEARCH_START", extra))
                // Hint words with a url navigate there directly and skip the result executor.
                return
            }
        } else {
            isHotWord = false
        }
        if (TextUtils.isEmpty(searchText?.trim { it <= ' ' })) {
            ToastUtil.show(0, "请输入您要搜索的关键词", false)
            return
        }
        // The text is trimmed of control characters and spaces before the search.
        val model = SearchModel(this, inputScene, searchText?.trim { it <= ' ' })
        model.setFromHint(isHotWord)
        mCurrentSearchModel = model
        toSearchResult(model, extras)
    }

    override fun onTextChange(afterText: String?, extras: BusinessTagModel?) {
        getSuggestion(afterText, extras)
    }

    /**
     * 跳转结果页
     */

    fun toSearchResult(model: SearchModel, extras: BusinessTagModel?) {
        if (mSearchInputView != null) {
            model.setInputKeyWord(mSearchInputView!!.inputKeyword)
        }

        val extra = JSONObject(1)
        extra.put("keyword", model.getKeyWord())
        if (extras != null) {
            extra.putAll(extras.genModelMap())
            // The pass params are attached both to the event payload and to the model.
            model.setBusinessPassParams(extras.genModelMap().toString())
        }
        EventBus.getDefault().post(SearchEvent(this, "SEARCH_START", extra))
        // With no executor registered, only the event is posted and no keyword is recorded.
        if (SearchInterceptorManager.getInstance().searchInterceptor != null) {
            SearchInterceptorManager.getInstance().searchInterceptor!!.execute(model)
            //记录此次搜索事件的关键词
            SearchTrace.get().recordKeyword(model.getKeyWord())
        }
    }

    override fun toShowLastPhoto() {
    }

    override fun haveNewSession() {
    }
    private var shopObbeVioStub: ViewStub? = null

    private var shopObbeVioIv: ImageView? = null

    companion object {
        init {
            // Loaded once per class, before the components below are registered.
            SearchInitializer.init()
            // Sets the search interceptor chain that toSearchResult takes from
            // SearchInterceptorManager, as the text search input page does.
            SearchConfig.init()

            //search 输入框
            ComponentRegister.register("search_input_view", object : Supplier<RocUIComponent<*>> {
                override fun get(): RocUIComponent<*> {
                    return SearchInputViewComponent(AppUtil.getApplication())
                }
            })

            //search 输入框，联想建议列表内容
            ComponentRegister.register("SearchSuggestList", object : Supplier<RocUIComponent<*>> {
                override fun get(): RocUIComponent<*> {
                    return SearchSuggestListComponent(AppUtil.getApplication().applicationContext)
                }
            })

            //search 输入框，承接历史记录内容
            ComponentRegister.register("am_searchinput_recordList", object : Supplier<RocUIComponent<*>> {
                override fun get(): RocUIComponent<*> {
                    return RecordListComponent(AppUtil.getApplication())
                }
            })

            //search 输入框，承接热门推荐内容
            ComponentRegister.register("am_searchinput_hotRecordList", object : Supplier<RocUIComponent<*>> {
                override fun get(): RocUIComponent<*> {
                    return HotRecordListComponent(AppUtil.getApplication())
                }

            })
        }
    }

    /**
     * Posted with a 6-second delay after the photo is shown; hideLastPhoto cancels it.
     */
    internal val hideLastPhotoCallback = object : Runnable {
        override fun run() {
            if (lastPhotoRl != null) lastPhotoRl!!.visibility = View.GONE
        }
    }
    private val hideShopScanCallback = object : Runnable {
        override fun run() {
            if (shopObbeVioIv != null) shopObbeVioIv!!.visibility = View.GONE
        }
    }
}
