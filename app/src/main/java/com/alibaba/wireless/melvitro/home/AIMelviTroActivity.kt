/*
 * Hosts an AI chat page inside a bottom sheet whose content, layout and bot are driven by the
 * query parameters of the "nav_url" intent extra. The URL is parsed into a Param that feeds a
 * ChatContainer (the sheet content) and the bottom input bar; both also receive the layout
 * protocol fetched asynchronously for a fixed scene name. Sheet state changes drive the page type:
 * "window" is a compact collapsed card that becomes "chat" (half expanded) or "full" (expanded).
 * Collapsing in any other mode finishes the activity. Slide progress in window mode is broadcast
 * to registered AnimationListeners, which fade in the bottom bar and shrink the card padding.
 */
package com.alibaba.wireless.melvitro.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.api.speech.ISpeechRecognizer
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller
import com.alibaba.wireless.componentservice.VRouter
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.melvitro.container.Event
import com.alibaba.wireless.melvitro.container.IContainer
import com.alibaba.wireless.melvitro.core.CustomBottomSheetBehavior
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.entry.GlobalAIManager
import com.alibaba.wireless.melvitro.util.KeyboardUtils
import com.alibaba.wireless.melvitro.view.RoundCoordinatorLayout
import com.alibaba.wireless.melvitro.view.VoiceResultHaflViewV2
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.alibaba.wireless.melvitro.container.ChatContainer
import holder.YuanBaoStateHolder
import monitor.PageMonitor
import pagecache.PageProtocolCache
import com.alibaba.wireless.melvitro.util.TrackHelper as PageTypeTracker
import ai.util.UrlCodec

class AIMelviTroActivity : AlibabaBaseLibActivity(), VoiceResultHaflViewV2.OnAIResultListener {

    private var fraRoot: FrameLayout? = null
    private var mView: View? = null
    private var coordinator: RoundCoordinatorLayout? = null
    private var coordinatorRoot: FrameLayout? = null
    private var bottomBarView: MelviTroBottomBarViewV2? = null
    private var mUrlFromIntent: String? = null
    private var voiceResult: VoiceResultHaflViewV2? = null
    private var showUnfocus: FrameLayout? = null
    private var isResumed = false
    private var bottomSheet: FrameLayout? = null
    private var param: Param? = null
    private var mContainer: IContainer? = null

    /**
     * Mirrors every change into the container. During initData the first assignment happens before
     * the container exists, so the container only sees later changes made through this setter.
     */
    var currentPageType: String? = null
        private set(value) {
            field = value
            if (mContainer != null) (mContainer as ChatContainer).currentPageType = field
        }

    private var behavior: CustomBottomSheetBehavior<*>? = null

    // The entrance query is handed out once and then cleared
    var entranceQuery: String? = null
        get() {
            if (field != null) {
                val tempQuery = field
                field = null
                return tempQuery
            }
            return field
        }
        private set

    /**
     * Taken from the "showState" query parameter; "2" opens a non-window page fully expanded, any
     * other value opens it half expanded.
     */
    var initShowState: String = ""

    private var windowMaskView: TUrlImageView? = null

    /**
     * Horizontal card padding in window mode; initWindowState sets it to 0 when rpcType is "v1",
     * so it is a var unlike the bottom padding.
     */
    private var windowLRPadding = DisplayUtil.dipToPixel(9.0f)
    private val windowBottomPadding = DisplayUtil.dipToPixel(24.0f)
    private var botDisplayType: String? = null
    private var rpcType = ""
    private val animationListeners = mutableListOf<AnimationListener>()

    /**
     * Window-mode reaction to slide progress: the bar stays hidden below 0.1 and otherwise fades
     * with alpha equal to the progress. Padding shrinks linearly, so at 0.5 both paddings are half
     * their initial values and at 1 they are zero. Progress is clamped only from above, so a
     * negative value makes the padding larger than the initial values.
     */
    private val windowAnimation = object : AnimationListener {
        override fun onAnimationProgress(progress: Float) {
            var tempProgress = progress
            if (tempProgress > 1) tempProgress = 1f

            if (tempProgress < 0.1f) {
                bottomBarView?.visibility = View.GONE
            } else {
                bottomBarView?.visibility = View.VISIBLE
                bottomBarView?.alpha = tempProgress
            }

            val leftRightPadding = ((1 - tempProgress) * windowLRPadding).toInt()
            val bottomPadding = ((1 - tempProgress) * windowBottomPadding).toInt()
            coordinatorRoot?.setPadding(leftRightPadding, 0, leftRightPadding, bottomPadding)
        }

        override fun onAnimationEnd() {
        }
    }

    companion object {

        /**
         * Shared by all instances: updatePeekHeight stores the last measured window peek height
         * here, and a later window-mode launch starts with it (0 before any measurement).
         */
        private var defaultHeight = 0

        private val sceneName = "pegasus_3365338"

        fun getSceneName() = sceneName

    }

    /**
     * Opening and finishing both suppress the transition animation so the sheet's own slide is the
     * only motion. When no ISpeechRecognizer service is registered, the "dynamic_video_tool"
     * dynamic feature install is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSystemBarDecorator.enableImmersive(true)
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
        setContentView(R.layout.activity_ai_melvitro)
        initView()
        if (VRouter.instance().service(ISpeechRecognizer::class.java) == null) CigsawInstaller.INSTANCE.startInstall(listOf("dynamic_video_tool"))
        PageMonitor.getInstance().onPageCreated(AIMelviTroActivity::class.simpleName)
    }

    private fun initView() {
        mUrlFromIntent = intent.getStringExtra("nav_url")

        fraRoot = findViewById<View>(R.id.fram_root) as FrameLayout
        coordinator = findViewById<View>(R.id.coordinator) as RoundCoordinatorLayout

        // Taps outside the sheet close the page only while it is half expanded or collapsed; an
        // expanded sheet ignores them.
        coordinator?.setOnClickListener {
            if (behavior?.state == BottomSheetBehavior.STATE_HALF_EXPANDED || behavior?.state == BottomSheetBehavior.STATE_COLLAPSED) finish()
        }
        coordinatorRoot = findViewById<View>(R.id.coordinator_container) as FrameLayout
        bottomBarView = findViewById<View>(R.id.rel_bottom_view) as MelviTroBottomBarViewV2
        voiceResult = findViewById<View>(R.id.voice_result_view) as VoiceResultHaflViewV2
        showUnfocus = findViewById<View>(R.id.show_unfocus) as FrameLayout
        bottomSheet = findViewById<View>(R.id.bottom_sheet) as FrameLayout

        KeyboardUtils.registerKeyboardListener(this) { height ->
            bottomBarView?.onKeyboardHeightChanged(height)
            mContainer?.onKeyboardHeightChanged(height)
        }
        voiceResult?.setVoiceListener(this)

        // Null when the sheet's layout behavior is not a CustomBottomSheetBehavior, in which case
        // every later behavior call is a no-op.
        behavior = (bottomSheet?.let {
            BottomSheetBehavior.from(it)
        } as? CustomBottomSheetBehavior<*>)
        behavior?.skipCollapsed = true

        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                when (botDisplayType) {
                    "window" -> {
                        // Progress is computed from the sheet position between the collapsed and half-expanded offsets
                        val parent = (bottomSheet.parent as View)
                        val parentHeight = parent.height
                        val currentTop = bottomSheet.top
                        // Worked numbers: parentHeight 2000 and ratio 0.8 give a half-expanded top
                        // of 400. A peek height of 300 gives a collapsed top of 1700. A top of
                        // 1700 yields 0, a top of 400 yields 1, and a top of 0 (fully expanded)
                        // yields about 1.31, which the listener clamps.
                        val peekHeight = behavior!!.run { ((1 - halfExpandedRatio) * parentHeight).toInt() }
                        val expandedHeight = parentHeight - behavior!!.peekHeight
                        val offset = (expandedHeight - currentTop).toFloat() / (expandedHeight - peekHeight)
                        animationListeners.forEach {
                            it.onAnimationProgress(offset)
                        }
                    }
                    else -> {}
                }
            }

            // Order matters in each branch: tracking and the window-to-chat conversion read the
            // old currentPageType before it is overwritten.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val pageTracker = PageTypeTracker
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        pageTracker.trackChangeDisplayType(currentPageType, "full")
                        if ("window" == currentPageType) {
                            firstTimeWindowToChat()
                        }
                        currentPageType = "full"

                        mContainer?.updateState(true, "full")
                        // Dragging is disabled once full, so the user cannot pull a full page back
                        // down.
                        behavior?.isDraggable = false
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // In window mode COLLAPSED is the resting peek state set after the
                        // slide-in, so it must not close the page.
                        if ("window" != currentPageType) {
                            finish()
                        }
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        pageTracker.trackChangeDisplayType(currentPageType, "chat")
                        if ("window" == currentPageType) {
                            firstTimeWindowToChat()
                            mContainer?.updateState(false, "half")
                        } else {
                            mContainer?.updateState(false, null)
                        }
                        // Peek height 0 means a later collapse leaves nothing visible; since the
                        // type is now "chat", that collapse finishes the activity.
                        behavior?.setPeekHeight(0)
                        currentPageType = "chat"

                        windowMaskView?.visibility = View.GONE

                        if ("window" == botDisplayType) {
                            animationListeners.forEach {
                                it.onAnimationEnd()
                            }
                        }
                    }
                }
            }
        })
        // Empty click listeners make these layers consume taps so they do not fall through to
        // views behind them.
        showUnfocus?.setOnClickListener {
        }
        fraRoot?.setOnClickListener {
        }
        initData(bottomSheet)
    }

    /**
     * Only "close", "input" and "speech" are handled; other types, including null, are ignored.
     * Kotlin's nullable equals makes a null type compare false here.
     */
    override fun onAIResult(type: String?, resultStr: String?) {
        if (type.equals("close")) {
            bottomBarView?.setTipsViewVisible()
            setShadowView()
        } else if (type.equals("input")) {
            setShadowView()
            bottomBarView?.setEditInputFocus()
        } else if (type.equals("speech")) {
            showUnfocus?.visibility = View.GONE
            // A non-empty recognized text is sent as a "speech" message and the bar is made
            // unclickable. An empty result leaves the bar usable.
            if (!TextUtils.isEmpty(resultStr)) {
                bottomBarView?.setFrmIsUnClick(true)
                bottomBarView?.sendTextMessage(resultStr, "speech", "", "")
            } else {
                bottomBarView?.setFrmIsUnClick(false)
            }

            bottomBarView?.setTipsViewVisible()

            voiceResult?.visibility = View.GONE
            showUnfocus?.visibility = View.GONE

            bottomBarView?.setVoiceViewShow(false)
        }
    }

    private fun setShadowView() {
        voiceResult?.visibility = View.GONE
        showUnfocus?.visibility = View.GONE
        bottomBarView?.setFrmIsUnClick(false)
        bottomBarView?.setVoiceViewShow(false)
    }

    /**
     * Shows the global AI entry again and releases the shared YuanBaoStateHolder when the page is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        voiceResult?.releaseSpeechInfo(true)
        KeyboardUtils.unregisterKeyboardListener(this)
        mContainer?.onDestroy()

        GlobalAIManager.showEntry()

        YuanBaoStateHolder.release()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun initData(bottomSheet: FrameLayout?) {
        // Nothing is set up when the intent carries no "nav_url"; the sheet then has no content
        // and no param.
        if (mUrlFromIntent != null) {
            val uri = Uri.parse(mUrlFromIntent)
            // The half-expanded ratio defaults to 0.8 and must parse as a float, because it is
            // converted with toFloat below and again inside the posted block.
            var originRatio = "0.8"
            val originOffsetRatio: String? = uri.getQueryParameter("originOffsetRatio")
            if (originOffsetRatio != null) {
                originRatio = originOffsetRatio
            }
            val scene = uri.getQueryParameter("scene")
            val offerId = uri.getQueryParameter("offerId")
            val botInstanceCode = uri.getQueryParameter("botInstanceCode")
            botDisplayType = uri.getQueryParameter("botDisplayType") ?: "chat"
            val botContentId = uri.getQueryParameter("botContentId")
            val profileTipsType = uri.getQueryParameter("profileTipsType") ?: "AI_B_PROFILE_PERIOD_FORECAST"
            val pickFrom = uri.getQueryParameter("pickFrom") ?: ""
            rpcType = uri.getQueryParameter("rpcType") ?: ""

            if (!TextUtils.isEmpty(uri.getQueryParameter("query"))) {
                entranceQuery = UrlCodec.safeUrlDecode(uri.getQueryParameter("query"))
            }
            initShowState = uri.getQueryParameter("showState") ?: ""
            currentPageType = botDisplayType

            // A missing scene shows a toast and finishes before any container, param or request is
            // created.
            if (TextUtils.isEmpty(scene)) {
                ToastUtil.show(0, "缺少scene参数", false)
                finish()
                return
            }
            val param = Param().apply {
                this.offerId = offerId ?: ""
                this.scene = scene ?: ""
                this.botInstanceCode = botInstanceCode ?: ""
                this.url = mUrlFromIntent
                this.botDisplayType = this@AIMelviTroActivity.botDisplayType
                this.botContentId = botContentId
                this.rpcType = this@AIMelviTroActivity.rpcType
                this.profileTipsType = profileTipsType
            }
            this.param = param

            // Order: the container and its view are built first, then the layout protocol is
            // fetched and window styling applied, then the bar is wired to the container and
            // starts its request, and only then is the view added to the sheet.
            mContainer = ChatContainer(this, param, originRatio.toFloat())
            mView = mContainer?.createView()
            loadLayoutProtocol()

            if ("window" == botDisplayType) {
                initWindowState()
            }

            bottomBarView?.rpcType = rpcType
            bottomBarView?.setContentData(mContainer)
            bottomBarView?.startRequest(this.param!!)

            mView?.also {
                // The content view is given the full screen height regardless of the sheet state;
                // the behavior decides how much of it shows.
                bottomSheet?.addView(it, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenHeight()))
            }
            // Deferred with post so the ratio, peek height and initial state are applied after the
            // views added above are in place.
            bottomSheet?.post {
                behavior?.setHalfExpandedRatio(originRatio.toFloat())

                when (currentPageType) {
                    "window" -> {
                        behavior?.setPeekHeight(defaultHeight)

                        // In window mode the sheet slides up from 300dp below over 200 ms;
                        // AnimationEndListener then settles it into COLLAPSED at the stored peek
                        // height.
                        with(ObjectAnimator.ofFloat(bottomSheet, "translationY", DisplayUtil.dipToPixel(300.0f).toFloat(), 0.0f)){
                            duration = 200
                            addListener(AnimationEndListener(this@AIMelviTroActivity))
                            start()
                        }
                    }
                    else -> {
                        behavior?.setPeekHeight(0)
                        when (initShowState) {
                            "2" -> {
                                behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                            }
                            else -> {
                                behavior?.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
                            }
                        }
                    }
                }
            }


            // The SPM path includes the display type, so window, chat and other modes register
            // different values.
            SpmDataCenter.getInstance().addSpm("Page_AIMelviTro", "a2639b.home/${botDisplayType}.0.0", "custom", "page")

            if (pickFrom == "self") {
                DataTrack.getInstance().pageSkip(this)
            }
        }
    }

    /**
     * Settles the window card into COLLAPSED once the slide-in finishes; because the page type is
     * still "window", onStateChanged does not finish the activity.
     */
    private class AnimationEndListener(private val activity: AIMelviTroActivity) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            with(activity){
                behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    private class LayoutProtocolListener(private val activity: AIMelviTroActivity) : NetDataListener {
        override fun onProgress(command: String?, progress: Int, totalSize: Int) {
        }

        /**
         * A null result is dropped. Otherwise delivery is posted to the main handler so the
         * container and bar are updated on the main thread, container first.
         */
        override fun onDataArrive(result: NetResult?) {
            result?.also {
                Handler_.getMainHandler().post {
                    deliverLayoutProtocol(activity, it)
                }
            }

        }

        companion object {
            fun deliverLayoutProtocol(activity: AIMelviTroActivity, result: NetResult) {
                activity.mContainer?.onLayoutProtocolArrive(result)
                activity.bottomBarView?.onLayoutProtocolArrive(result)
            }
        }
    }

    /**
     * The request is keyed only by the fixed scene name, not by the URL's scene, so every bot
     * receives the same layout protocol request.
     */
    private fun loadLayoutProtocol() {
        val requestParams = HashMap<String, String>()
        requestParams["sceneName"] = sceneName

        val startTime = System.currentTimeMillis()
        PageProtocolCache.INSTANCE.fetchPage(requestParams, LayoutProtocolListener(this))
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }

    override fun onPause() {
        super.onPause()
        mContainer?.onPause()
        isResumed = false
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * Mutates the existing param in place and requires that initData has built it. It clears the
     * loading state, restarts the bar's request with the new bot, and then tells the container.
     */
    fun changeBot(botInstanceCode: String, url: String) {
        param?.botInstanceCode = botInstanceCode
        param?.url = url

        updateBottomStatus(false)

        bottomBarView?.startRequest(param!!)
        mContainer?.changeBot()
    }

    /**
     * Called by H5Container when its page has finished loading; this activity has nothing to do
     * then.
     */
    fun onH5PageFinish() {
    }

    /**
     * true disables the bottom bar and marks the voice view's stream request as running; false
     * re-enables both.
     */
    fun updateBottomStatus(isLoading: Boolean) {
        bottomBarView?.setFrmIsUnClick(isLoading)
        voiceResult?.setStreamRequestStatus(isLoading)
    }

    fun hideBottomTool() {
        bottomBarView?.toggleBottomToolBox(true)
    }

    fun responderInput(selectJson: JSONObject?, data: DXChatData?, otherPadding: Int?) {
        bottomBarView?.responderInputV2(selectJson, data, otherPadding)
    }

    fun hideKeyboard() {
        bottomBarView?.hideKeyboard(this)
    }

    fun fireEvent(event: Event, data: JSONObject?) {
        mContainer?.fireEvent(event, data)
    }

    fun addAnimationListener(animationListener: AnimationListener) {
        animationListeners.add(animationListener)
    }

    fun removeAnimationListener(animationListener: AnimationListener) {
        animationListeners.remove(animationListener)
    }

    private fun initWindowState() {
        if ("v1" == rpcType) windowLRPadding = 0

        with(DisplayUtil.dipToPixel(24.0f).toFloat()){
            coordinator?.setRadius(0f, 0f, this, this)
        }

        coordinatorRoot?.setPadding(windowLRPadding, 0, windowLRPadding, windowBottomPadding)

        windowMaskView = findViewById<View>(R.id.window_mask) as TUrlImageView
        windowMaskView?.setImageUrl("https://images.example/window-mask.webp")

        bottomBarView?.alpha = 0f
        bottomBarView?.visibility = View.GONE

        addAnimationListener(windowAnimation)

        bottomBarView?.botDisplayType = currentPageType!!
    }

    /**
     * Only window mode applies the height. With rpcType "v1", 24 is added first: a design height
     * of 100 becomes 124 and, on a 1080px-wide screen, 124 * 1080 / 375 = 357 by integer division.
     */
    fun updatePeekHeight(desPeekHeight: Int) {
        val peekHeight = if ("v1" == rpcType) desPeekHeight + 24 else desPeekHeight

        // Scale the height given for a 375 wide design to the screen width
        val isFFB640 = peekHeight * DisplayUtil.getScreenWidth() / 375

        if ("window" == currentPageType) {
            val behavior = this.behavior
            // The height is set only when it changed. With no behavior, only the shared
            // defaultHeight is stored.
            if (behavior == null || isFFB640 != behavior.peekHeight) {
                behavior?.setPeekHeight(isFFB640)
                defaultHeight = isFFB640
            }
        }
    }

    fun getBehavior(): BottomSheetBehavior<*>? = behavior

    fun isMelviTroResumed() = isResumed

    /**
     * Runs once per window-to-chat or window-to-full transition, because the callers overwrite
     * currentPageType right after. It drops the card's corner radius and stops the padding and
     * fade animation.
     */
    fun firstTimeWindowToChat() {
        coordinator?.setRadius(0f)
        this.removeAnimationListener(this.windowAnimation)

        // The list is rebuilt from the "chat" components of the welcome data; each has
        // loadingFlag set to "false" so it is added without a loading state.
        (mContainer as? ChatContainer)?.updateWelcomeComponents()

        bottomBarView?.updateWindowToChat()
    }

    /**
     * Only moves a window-mode sheet to half expanded; the conversion itself happens in the state
     * callback.
     */
    fun convertWindowToChat() {
        if ("window" == currentPageType) behavior?.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    /**
     * Reads the URL rather than entranceQuery, so it stays true after the query value has been
     * handed out.
     */
    fun hasEntranceQuery(): Boolean {
        return !TextUtils.isEmpty(Uri.parse(mUrlFromIntent).getQueryParameter("query"))
    }

    /**
     * onAnimationProgress receives window-mode slide progress (clamped by the receiver, not the
     * sender). onAnimationEnd fires only when a window-type page reaches half expanded.
     */
    interface AnimationListener {
        fun onAnimationProgress(progress: Float)
        fun onAnimationEnd()
    }
}
