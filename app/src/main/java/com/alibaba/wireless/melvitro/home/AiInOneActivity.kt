/*
 * Hosts a ChatContainer inside a bottom sheet and connects it to the bottom input bar, the
 * keyboard listener and a page-layout fetch. onCreate inflates the layout and calls initView.
 * initView binds the views and sheet callbacks, reads the nav_url extra and then calls initData.
 * initData parses that URL into the entrance fields, a Param and BizConfigManager settings, then
 * builds the container and starts the bottom-bar and layout requests. Sheet state drives the
 * shared currentPageType: fully expanded means "full" and half expanded means "chat", while
 * collapsing, or tapping outside a half-expanded or collapsed sheet, closes the page. Each method
 * first offers its call to the ISurgeon hook under its own key and skips its body when
 * InstrumentAPI.support accepts it.
 */
package com.alibaba.wireless.melvitro.home

import android.annotation.SuppressLint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.melvitro.chat.ChatContainer
import ai.util.BizConfigManager
import ai.util.UrlCodec
import ai.util.UserIdSet
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.api.speech.ISpeechRecognizer
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller
import com.alibaba.wireless.componentservice.VRouter
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.ApplicationHolder
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.melvitro.container.Event
import com.alibaba.wireless.melvitro.container.IContainer
import com.alibaba.wireless.melvitro.core.CustomBottomSheetBehavior
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.entry.EntryFloatHelper
import com.alibaba.wireless.melvitro.util.KeyboardUtils
import com.alibaba.wireless.melvitro.view.RoundCoordinatorLayout
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taobao.android.mnncv.Base64Generator
import com.ut.device.UTDevice
import pagecache.PageProtocolCache
import melvitro.dx.MelvitroDxRegistry
import java.util.HashMap

class AiInOneActivity : AlibabaBaseLibActivity() {
    /**
     * Stays null when the sheet's layout behavior is not a CustomBottomSheetBehavior; every state,
     * drag and offset call below is then skipped.
     */
    private var behavior: CustomBottomSheetBehavior<*>? = null
    private var bottomSheet: FrameLayout? = null
    private var mView: View? = null
    private var coordinator: RoundCoordinatorLayout? = null
    private var fraRoot: FrameLayout? = null
    private var coordinatorRoot: FrameLayout? = null
    /**
     * Set by dispatchKeyboardHeight; while true, taps outside the sheet do not close the page.
     */
    private var isKeyboardVisible: Boolean = false
    private var mUrlFromIntent: String? = null
    private var currentPageType: String? = null
    /**
     * Internal and a JvmField so LayoutProtocolListener can hand layout results straight to the
     * bottom bar and container.
     */
    @JvmField
    internal var bottomBarView: MelviTroBottomBarViewV2? = null
    /**
     * Assigned only in initData, always as a ChatContainer; setCurrentPageType and
     * findComponentDataByInstance cast it back to that type.
     */
    @JvmField
    internal var mContainer: IContainer? = null
    private var param: Param? = null
    private var isResumed: Boolean = false
    /**
     * These three hold URL values until their getter consumes them; each getter returns the value
     * once and null afterwards.
     */
    private var entranceQuery: String? = null
    private var entranceInnerQuery: String? = null
    private var intentionCode: String? = null
    /**
     * These defaults survive unless the URL carries a non-empty enterAnimation or state; onCreate
     * and finish pick transitions from the first, and initView picks half or full expansion from
     * the second.
     */
    private var enterAnimation: String? = "bottom"
    private var state: String? = "full"

    /** Intent 驱动数据初始化。 */
    @SuppressLint("ObjectAnimatorBinding")
    private fun initData(contentContainer: FrameLayout?) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "4")) {
            surgeonTracker!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, contentContainer))
            return
        }
        // Without a nav_url nothing below runs: no container, Param or bottom-bar request is
        // created, and mContainer stays null.
        if (mUrlFromIntent != null) {
            val uri = Uri.parse(mUrlFromIntent)
            // Defaults to 0.99; the same string is parsed with toFloat for ChatContainer here and
            // again later in applyOriginOffset.
            var kotlinModelsOffset = uri.getQueryParameter("originOffsetRatio") ?: "0.99"
            var kotlinModelsScene = uri.getQueryParameter("scene") ?: ""
            val kotlinModelsOfferId = uri.getQueryParameter("offerId")
            val kotlinModelsBotInstanceCode = uri.getQueryParameter("botInstanceCode")
            val kotlinModelsBotContentId = uri.getQueryParameter("botContentId")
            val kotlinModelsProfileTipsType =
                uri.getQueryParameter("profileTipsType") ?: "AI_B_PROFILE_PERIOD_FORECAST"

            // Each of these five values replaces its field only when present and non-empty, so
            // state= with no value keeps the default "full".
            if (!TextUtils.isEmpty(uri.getQueryParameter("query"))) {
                entranceQuery = UrlCodec.safeUrlDecode(uri.getQueryParameter("query"))
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("innerQuery"))) {
                entranceInnerQuery = UrlCodec.safeUrlDecode(uri.getQueryParameter("innerQuery"))
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("intentionCode"))) {
                intentionCode = UrlCodec.safeUrlDecode(uri.getQueryParameter("intentionCode"))
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("enterAnimation"))) {
                enterAnimation = UrlCodec.safeUrlDecode(uri.getQueryParameter("enterAnimation"))
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("state"))) {
                state = UrlCodec.safeUrlDecode(uri.getQueryParameter("state"))
            }

            // Missing parameters fall back to fixed defaults; history is shown only when
            // showHistory is exactly "true", so "TRUE" or "1" turn it off.
            val bizType = uri.getQueryParameter("bizType") ?: "AICenter"
            val sceneName = uri.getQueryParameter("sceneName") ?: "pegasus_4128886"
            val fullSpm = uri.getQueryParameter("fullSpm") ?: "a262eq.39049980"
            val showHistory = uri.getQueryParameter("showHistory") ?: "true"
            // This must run before loadLayoutProtocol reads BizConfigManager.fullSpm and before
            // the SPM entry below reads sceneName.
            BizConfigManager.init(bizType, sceneName, fullSpm, "true" == showHistory)

            // mContainer is still null on this first pass, so only currentPageType changes; the
            // container receives the same "chat" through param.botDisplayType.
            setCurrentPageType("chat")

            this.param = Param()
            // A missing offerId or botInstanceCode becomes an empty string, while botContentId may
            // stay null; rpcType is always empty here.
            param!!.offerId = kotlinModelsOfferId ?: ""
            param!!.scene = kotlinModelsScene
            param!!.botInstanceCode = kotlinModelsBotInstanceCode ?: ""
            param!!.url = mUrlFromIntent
            param!!.botDisplayType = "chat"
            param!!.botContentId = kotlinModelsBotContentId
            param!!.rpcType = ""
            param!!.profileTipsType = kotlinModelsProfileTipsType

            // The utdid and the current millisecond time are joined by an underscore, e.g. "abc"
            // at 1000 ms gives "abc_1000". That string is encoded from UTF-8 bytes with
            // Base64Generator, so each launch gets a different entranceId.
            val stringBuilder = StringBuilder()
            stringBuilder
                .append(UTDevice.getUtdid(ApplicationHolder.getApplication()))
                .append("_")
                .append(System.currentTimeMillis())
            val entranceId = stringBuilder.toString()
            param?.entranceId =
                Base64Generator.encode(entranceId.toByteArray(Charsets.UTF_8))

            // The container must exist before loadLayoutProtocol, because delivery of the fetched
            // result goes to activity.mContainer; bottomBarView was already bound in initView.
            mContainer = ChatContainer(this, param!!, kotlinModelsOffset.toFloat())
            mView = mContainer!!.createView()
            loadLayoutProtocol()
            // The bar is linked to the container before startRequest sends the current Param.
            if (bottomBarView != null) {
                bottomBarView!!.setContentData(mContainer)
            }
            if (bottomBarView != null) {
                bottomBarView!!.startRequest(param!!)
            }
            if (mView != null && contentContainer != null) {
                // The content view takes the full screen height, not the sheet's current visible
                // height.
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil2.getScreenHeight()
                )
                contentContainer.addView(mView, lp)
            }
            // Posting defers the half-expanded ratio and zero peek height until after initView has
            // returned from this call and set the initial sheet state.
            contentContainer?.post { applyOriginOffset(this@AiInOneActivity, kotlinModelsOffset) }

            // Uses the sceneName that BizConfigManager.init stored above, with ".0.0" appended.
            SpmDataCenter.getInstance()
                .addSpm("Page_AiInOne", BizConfigManager.sceneName + ".0.0", "custom", "page")
        }
    }

    private fun initView() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "3")) {
            surgeonTracker!!.`surgeon$dispatch`("3", arrayOf<Any?>(this))
            return
        }
        // Must be read before initData, which does nothing when this extra is absent.
        mUrlFromIntent = intent.getStringExtra("nav_url")

        fraRoot = findViewById(R.id.fram_root)
        val activity: AiInOneActivity = this
        coordinator = findViewById(R.id.coordinator)
        // On finger-down outside the sheet's hit rectangle, the page closes only when the keyboard
        // is hidden and the sheet is half expanded or collapsed. Every other touch returns false
        // and continues to the views.
        coordinator?.setOnTouchListener(View.OnTouchListener { view: View, event: MotionEvent ->
            val surgeonTracker = `$surgeonFlag`
            if (InstrumentAPI.support(surgeonTracker, "26")) {
                return@OnTouchListener ((surgeonTracker!!.`surgeon$dispatch`("26", arrayOf<Any?>(activity, view, event)) as Boolean))
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                val rect = Rect()
                // If bottomSheet is null the rectangle stays empty, so every touch counts as
                // outside.
                bottomSheet?.getHitRect(rect)
                val isOutside = !rect.contains(event.x.toInt(), event.y.toInt())
                if (!isKeyboardVisible && isOutside) {
                    if ((behavior != null && behavior!!.state == BottomSheetBehavior.STATE_HALF_EXPANDED) ||
                        (behavior != null && behavior!!.state == BottomSheetBehavior.STATE_COLLAPSED)
                    ) {
                        finish()
                        return@OnTouchListener true
                    }
                }
            }
            false
        })
        coordinatorRoot = findViewById(R.id.coordinator_container)
        bottomBarView = findViewById(R.id.rel_bottom_view)
        bottomSheet = findViewById(R.id.bottom_sheet)


        // Each height change goes through dispatchKeyboardHeight, which also updates
        // isKeyboardVisible; onDestroy removes this listener.
        KeyboardUtils.registerKeyboardListener(this) { keyboardHeight ->
            dispatchKeyboardHeight(this, keyboardHeight)
        }


        // The safe cast leaves behavior null when the layout supplies a plain BottomSheetBehavior.
        behavior = bottomSheet?.let { BottomSheetBehavior.from(it) } as? CustomBottomSheetBehavior<*>
        if (behavior != null) {
            behavior!!.skipCollapsed = true
        }
        // Sheet state drives page mode. Expanded switches to "full" and turns off dragging; half
        // expanded returns to "chat" with a zero peek height; collapsed ends the activity, with
        // the exit transition chosen in finish.
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // The callback has its own hook field, separate from the activity's companion field.
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val surgeonTracker = `$surgeonFlag`
                if (InstrumentAPI.support(surgeonTracker, "1")) {
                    surgeonTracker!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, bottomSheet, newState))
                    return
                }
                val activity: AiInOneActivity = this@AiInOneActivity
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        activity.setCurrentPageType("full")
                        if (activity.mContainer != null) {
                            activity.mContainer!!.updateState(true, "full")
                        }
                        if (activity.behavior != null) {
                            // With dragging off, the user can no longer pull the sheet down from
                            // full.
                            activity.behavior!!.isDraggable = false
                        }
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        activity.finish()
                    }

                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        if (activity.mContainer != null) {
                            activity.mContainer!!.updateState(false, null)
                        }
                        if (activity.behavior != null) {
                            activity.behavior!!.setPeekHeight(0)
                        }
                        activity.setCurrentPageType("chat")
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                val surgeonTracker = `$surgeonFlag`
                if (InstrumentAPI.support(surgeonTracker, "2")) {
                    surgeonTracker!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, bottomSheet, slideOffset))
                    return
                }
            }
        })
        // The body only forwards to the hook, but setting a listener makes fraRoot clickable, so
        // taps that reach the root are consumed there.
        fraRoot?.setOnClickListener(View.OnClickListener { v: View? ->
            val surgeonTracker = `$surgeonFlag`
            if (InstrumentAPI.support(surgeonTracker, "28")) {
                surgeonTracker!!.`surgeon$dispatch`("28", arrayOf<Any?>(v))
                return@OnClickListener
            }
        })
        // initData is what parses state, so the half-or-full choice below has to follow it.
        initData(bottomSheet)
        if ("half" == state) {
            if (behavior != null) {
                behavior!!.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
            }
            // Half mode rounds the sheet's corners by 12 dp converted to pixels and clips content
            // to that outline; full mode keeps square corners.
            val radius = DensityUtil2.dpToPx(12f)
            bottomSheet!!.setOutlineProvider(RoundRectOutlineProvider(radius.toFloat()))
            bottomSheet!!.setClipToOutline(true)
        } else {
            if (behavior != null) {
                behavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    private fun setCurrentPageType(currentPageType: String?) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "1")) {
            surgeonTracker!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, currentPageType))
            return
        }
        // Stored for getCurrentPageType and, once the container exists, mirrored into
        // ChatContainer.botDisplayType so both agree.
        this.currentPageType = currentPageType
        if (mContainer != null) {
            (mContainer as ChatContainer).botDisplayType = this.currentPageType
        }
    }

    /**
     * 切换 Bot。
     *
     * @param botInstanceCode 新的 botInstanceCode
     * @param url 新的 url
     */
    fun changeBot(botInstanceCode: String, url: String) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "15")) {
            surgeonTracker!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, botInstanceCode, url))
            return
        }
        // Param is changed in place, so both the bottom-bar request and the container see the new
        // botInstanceCode and url.
        if (param != null) {
            param!!.botInstanceCode = botInstanceCode
        }
        if (param != null) {
            param!!.url = url
        }
        // Passing false makes the bottom bar's input clickable again before the new bot's request
        // starts.
        updateBottomStatus(false)
        if (bottomBarView != null) {
            bottomBarView!!.startRequest(param!!)
        }
        if (mContainer != null) {
            mContainer!!.changeBot()
        }
    }

    /**
     * 通过 instanceId 查询组件数据。
     *
     * @param instanceId instanceId
     * @return 组件数据，未找到时为空对象
     */
    fun findComponentDataByInstance(instanceId: String): JSONObject {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "10")) {
            return surgeonTracker!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, instanceId)) as JSONObject
        }
        var result: JSONObject
        val container = mContainer as ChatContainer
        val presenter = container.presenter
        // Returns an empty JSONObject when the presenter is null or findCard finds no card, so
        // callers never receive null.
        val chatData = if (presenter != null) presenter.findCard(instanceId) else null
        result = if (chatData != null) chatData.data else JSONObject()
        return (result)
    }

    override fun finish() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "5")) {
            surgeonTracker!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        super.finish()
        // The exit transition mirrors enterAnimation: "bottom" slides out downward, "left" slides
        // out left, and any other value keeps the system default.
        if ("bottom" == enterAnimation) {
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom)
        } else if ("left" == enterAnimation) {
            overridePendingTransition(R.anim.no_anim, R.anim.slide_out_left)
        }
    }

    /**
     * 向容器派发事件。
     *
     * @param event 事件定义
     * @param param 事件参数
     */
    fun fireEvent(event: Event, param: JSONObject?) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "20")) {
            surgeonTracker!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, event, param))
            return
        }
        // Events are dropped when no container was built, e.g. when the page started without a
        // nav_url.
        if (mContainer != null) {
            mContainer!!.fireEvent(event, param)
        }
    }

    /**
     * 获取 Bottom Sheet 行为实例。
     *
     * @return BottomSheetBehavior 实例
     */
    fun getBehavior(): BottomSheetBehavior<*>? {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "6")) {
            return surgeonTracker!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as BottomSheetBehavior<*>?
        }
        // Null when the sheet's behavior is not a CustomBottomSheetBehavior.
        return behavior
    }

    /**
     * 获取当前页面类型（full / chat）。
     *
     * @return 页面类型字符串
     */
    fun getCurrentPageType(): String? {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "11")) {
            return surgeonTracker!!.`surgeon$dispatch`("11", arrayOf<Any?>(this)) as String?
        }
        // "chat" or "full" once initData has run; null when no nav_url was given.
        return currentPageType
    }

    /**
     * 消费入口 innerQuery（读后清空）。
     *
     * @return 入口 innerQuery
     */
    fun getEntranceInnerQuery(): String? {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "17")) {
            return surgeonTracker!!.`surgeon$dispatch`("17", arrayOf<Any?>(this)) as String?
        }
        // A second call returns null even though the URL still carries innerQuery.
        val result = entranceInnerQuery
        entranceInnerQuery = null
        return result
    }

    /**
     * 消费入口意图码（读后清空）。
     *
     * @return 意图码
     */
    val entranceIntentionCode: String?
        get() {
            val surgeonTracker = `$surgeonFlag`
            if (InstrumentAPI.support(surgeonTracker, "18")) {
                return surgeonTracker!!.`surgeon$dispatch`("18", arrayOf<Any?>(this)) as String?
            }
            val result = intentionCode
            intentionCode = null
            return result
        }

    /**
     * 消费入口首轮 query（读后清空）。
     *
     * @return 入口 query
     */
    fun getEntranceQuery(): String? {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "16")) {
            return surgeonTracker!!.`surgeon$dispatch`("16", arrayOf<Any?>(this)) as String?
        }
        val result = entranceQuery
        entranceQuery = null
        return result
    }

    /**
     * 判断 URL 是否携带入口 query。
     *
     * @return true 表示存在 query 参数值
     */
    fun hasEntranceQuery(): Boolean {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "19")) {
            return surgeonTracker!!.`surgeon$dispatch`("19", arrayOf<Any?>(this)) as Boolean
        }
        // Re-parses the original URL, so this stays true after getEntranceQuery has consumed the
        // stored query; the check uses the raw, undecoded value.
        val uri = Uri.parse(mUrlFromIntent)
        return !TextUtils.isEmpty(uri.getQueryParameter("query"))
    }

    /** 隐藏底部工具栏。 */
    fun hideBottomTool() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "22")) {
            surgeonTracker!!.`surgeon$dispatch`("22", arrayOf<Any?>(this))
            return
        }
        if (bottomBarView != null) {
            bottomBarView!!.toggleBottomToolBox(true)
        }
    }

    /** 隐藏软键盘。 */
    fun hideKeyboard() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "14")) {
            surgeonTracker!!.`surgeon$dispatch`("14", arrayOf<Any?>(this))
            return
        }
        if (bottomBarView != null) {
            // onPause also calls this; nothing happens when bottomBarView is null.
            bottomBarView!!.hideKeyboard(this)
        }
    }

    val isMelviTroResumed: Boolean
        get() {
            val surgeonTracker = `$surgeonFlag`
            if (InstrumentAPI.support(surgeonTracker, "9")) {
                return surgeonTracker!!.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as Boolean
            }
            return isResumed
        }

    /** 生命周期：创建页面并初始化数据。 */
    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "2")) {
            surgeonTracker!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        mSystemBarDecorator.setImmersive(true)
        // This transition is set before initView has parsed enterAnimation; the calls after
        // initView override it once the URL value is known.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        setContentView(R.layout.activity_ai_melvitro)
        initView()
        if ("bottom" == enterAnimation) {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_anim)
        } else if ("left" == enterAnimation) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        // When no ISpeechRecognizer service is registered, installation of the dynamic_video_tool
        // feature is started.
        val service = VRouter.instance().service(ISpeechRecognizer::class.java)
        if (service == null) {
            CigsawInstaller.INSTANCE.startInstall(listOf("dynamic_video_tool"))
        }
    }

    /** 生命周期：释放资源并注销键盘监听。 */
    override fun onDestroy() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "12")) {
            surgeonTracker!!.`surgeon$dispatch`("12", arrayOf<Any?>(this))
            return
        }
        super.onDestroy()
        // After the activity's own teardown, the keyboard listener and container are released.
        // Shared state is then reset: EntryFloatHelper resumes, the DX engine is reset and
        // UserIdSet is cleared.
        KeyboardUtils.unregisterKeyboardListener(this)
        if (mContainer != null) {
            mContainer!!.onDestroy()
        }
        EntryFloatHelper.resume()
        MelvitroDxRegistry.resetEngine()
        UserIdSet.clear()
    }

    /** 生命周期：通知容器暂停并隐藏键盘。 */
    override fun onPause() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "8")) {
            surgeonTracker!!.`surgeon$dispatch`("8", arrayOf<Any?>(this))
            return
        }
        super.onPause()
        if (mContainer != null) {
            mContainer!!.onPause()
        }
        // isMelviTroResumed reports this flag, so it reads false from pause until the next
        // onResume.
        isResumed = false
        hideKeyboard()
    }

    /** 生命周期：标记页面已恢复。 */
    override fun onResume() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "7")) {
            surgeonTracker!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        super.onResume()
        isResumed = true
    }

    /**
     * 响应输入补充请求。
     *
     * @param extraParam 额外参数
     * @param data 关联卡片数据
     * @param contentOffsetX 内容偏移
     */
    fun responderInput(extraParam: JSONObject?, data: DXChatData?, contentOffsetX: Int?) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "21")) {
            surgeonTracker!!.`surgeon$dispatch`("21", arrayOf<Any?>(this, extraParam, data, contentOffsetX))
            return
        }
        if (bottomBarView != null) {
            // Arguments go to responderInputV2 unchanged.
            bottomBarView!!.responderInputV2(extraParam, data, contentOffsetX)
        }
    }

    /**
     * 更新底部栏输入框点击状态。
     *
     * @param isDisable true 表示禁止点击
     */
    fun updateBottomStatus(isDisable: Boolean) {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "13")) {
            surgeonTracker!!.`surgeon$dispatch`("13", arrayOf<Any?>(this, isDisable))
            return
        }
        if (bottomBarView != null) {
            // true makes the input unclickable and false allows clicks again; changeBot passes
            // false.
            bottomBarView!!.setFrmIsUnClick(isDisable)
        }
    }

    /**
     * 请求 PageProtocol 布局协议。
     */
    private fun loadLayoutProtocol() {
        val surgeonTracker = `$surgeonFlag`
        if (InstrumentAPI.support(surgeonTracker, "23")) {
            surgeonTracker!!.`surgeon$dispatch`("23", arrayOf<Any?>(this))
            return
        }
        // The "sceneName" entry carries BizConfigManager.fullSpm, so BizConfigManager.init must
        // run first, as initData ensures.
        val params = HashMap<String, String>()
        params["sceneName"] = BizConfigManager.fullSpm
        // The listener keeps this activity and sends every non-null result to both the container
        // and the bottom bar.
        PageProtocolCache.INSTANCE.fetchPage(params, LayoutProtocolListener(this))
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * 分发键盘高度变化。
         *
         * @param activity 宿主 Activity
         * @param keyboardHeight 键盘高度（像素）
         */
        @JvmStatic
        private fun dispatchKeyboardHeight(activity: AiInOneActivity, keyboardHeight: Int) {
            val surgeonTracker = `$surgeonFlag`
            if (InstrumentAPI.support(surgeonTracker, "27")) {
                surgeonTracker!!.`surgeon$dispatch`("27", arrayOf<Any?>(activity, keyboardHeight))
                return
            }
            // The bar and container are told the new height before the flag changes; any positive
            // height counts as visible and 0 as hidden.
            activity.bottomBarView?.onKeyboardHeightChanged(keyboardHeight)
            activity.mContainer?.onKeyboardHeightChanged(keyboardHeight)
            activity.isKeyboardVisible = keyboardHeight > 0
        }

        /**
         * 应用 originOffsetRatio 到 BottomSheet 行为。
         *
         * @param activity 宿主 Activity
         * @param originOffsetRatio 偏移比例
         */
        @JvmStatic
        private fun applyOriginOffset(activity: AiInOneActivity, originOffsetRatio: String) {
            val surgeonTracker = `$surgeonFlag`
            if (InstrumentAPI.support(surgeonTracker, "29")) {
                surgeonTracker!!.`surgeon$dispatch`("29", arrayOf<Any?>(activity, originOffsetRatio))
                return
            }
            // Material requires a ratio strictly between 0 and 1. The default 0.99 lets the
            // half-expanded sheet cover 99% of its parent, while "0.6" would leave the top 40%
            // uncovered. A peek height of 0 shows none of the sheet when collapsed.
            activity.behavior?.setHalfExpandedRatio(originOffsetRatio.toFloat())
            activity.behavior?.setPeekHeight(0)
        }
    }
}
