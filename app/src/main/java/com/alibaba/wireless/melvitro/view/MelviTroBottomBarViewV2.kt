/*
 * Runs the input bar at the bottom of the chat screen. It inflates one layout holding a collapsed
 * row, a focused row with an edit field, send and voice buttons, picked-image previews, a
 * depth-search tag and a tool box area. Typed text goes through actionSendMessage, which may first
 * pass it through DepthTagInput, and then to sendTextMessage, which builds a JSON payload and
 * fires Event.SEND_TEXT on mContainer. Keyboard height changes animate the bottom margin, and
 * closing the keyboard runs resetViewStatus, which keeps unsent text in tempTextStr and switches
 * back to the collapsed row; setEditInputFocus puts that text back. startRequest loads page data,
 * builds the bottom DX views on the main thread and opens a stream of recommended questions, while
 * mIsStreamAnswering, set through setFrmIsUnClick, blocks input during an answer. Many branches
 * also depend on BizConfigManager.isXplb(), which changes the text limit, the hint, image picking
 * and the layout.
 */
package com.alibaba.wireless.melvitro.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieCompositionFactory
import com.alibaba.ability.callback.IOnCallbackListener
import com.alibaba.ability.env.AbilityEnv
import com.alibaba.ability.hub.AbilityHubAdapter
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.melvitro.container.Event
import com.alibaba.wireless.melvitro.container.IContainer
import com.alibaba.wireless.melvitro.data.DXChatData
import com.alibaba.wireless.melvitro.data.Param
import com.alibaba.wireless.melvitro.util.AIBussiness
import com.alibaba.wireless.melvitro.view.bottomview.BottomBarInputTagDxView
import com.alibaba.wireless.melvitro.view.bottomview.BottomDxView
import com.alibaba.wireless.melvitro.view.lottie.SpeechSafeLottieView

import ai.util.AppVersionState
import ai.util.BizConfigManager
import ai.util.DepthTagInput

import app.melvitro.chat.ChatContainer
import service.ServiceLocator

/**
 * Only the (Context, AttributeSet?) constructor exists, so the bar is built from XML, and all
 * views and listeners are set up while it is constructed.
 */
class MelviTroBottomBarViewV2 : FrameLayout {

    private var mRootView: View? = null
    private var mLayoutInputUnFocus: View? = null
    private var mAIVoiceInputBtn: ImageView? = null
    private var mNormalInputTextView: TextView? = null
    private var mStreamStopBtn: ImageView? = null
    private var mLayoutInputFocus: View? = null

    /**
     * The focused edit field; VoiceInputEditText owns the voice-input state that
     * toggleVoiceInputState and resetViewStatus query and switch.
     */
    private var mInputEditText: VoiceInputEditText? = null
    private var mSendBtn: View? = null
    private var mSendBtnStar: View? = null
    private var mSendBtnText: TextView? = null
    private var mRealAIVoiceInputBtn: ImageView? = null
    private var mRealAIVoiceInputBtnLottie: SpeechSafeLottieView? = null
    private var mLimitTextLayout: View? = null                 // 文字数量提示所在的layout
    private var mLimitTextCountCurrent: TextView? = null       // 限制文字数量提示文案

    private var mInputPickImage: View? = null                       // 本地图片选择-按钮
    private var mPickedImageScrollContainer: HorizontalScrollView? = null      // 已选择图片预览-容器
    private var mPickedImageListContainer: LinearLayout? = null  // 已选择图片预览-列表

    private var mTagFrameLayout: FrameLayout? = null           // 深度搜索标签父容器
    private var mTextTagLayout: LinearLayout? = null           // 标签容器
    private var mTextTagImageLeft: AlibabaImageView? = null    // 标签左侧图标
    private var mTextTagView: TextView? = null                 // 标签文本tv

    private var mBottomToolArea: View? = null                  // 底部存在区域
    private var mBottomDxView: BottomDxView? = null            // 底部 dxView 存放区域
    private var mTopDeepsearchSelect: BottomBarInputTagDxView? = null // 顶部 深度搜索标签选项 选项卡

    private var mMoreToolBoxLayout: FrameLayout? = null        // 更多工具箱--容器
    private var mMoreToolBoxImage: AlibabaImageView? = null    // 更多工具箱,--图片切换


    var mContainer: IContainer? = null

    /**
     * Written only by setFrmIsUnClick; read by onTouchListener and the tool box click to refuse
     * input while an answer streams.
     */
    private var mIsStreamAnswering = false        // 是否还在回答中
    /**
     * Passed straight to toggleBottomToolBox and BottomDxView.openToolBox: true binds the "more"
     * icon, false binds the "less" icon and plays the slide animation.
     */
    private var mIsBottomDxViewClose = true    // 是否打开底部功能区
    /**
     * Start value of the next keyboard animation; for example a keyboard reported at 780 and then
     * at 820 animates 0→780 and then 780→820.
     */
    private var mKeyBoardCurrentHeight = 0     // 软键盘高度==》外部传递
    private var mKeyBoardShowAnimator: ValueAnimator? = null  // 底部bar 弹出动画
    /**
     * Nullable and always compared with == true; the animator reads it to write a margin of 0 once
     * the keyboard is closed, and setFrmIsUnClick uses it to choose a 500 ms delay.
     */
    private var keyboardShow: Boolean? = false       // 键盘展开状态

    /**
     * Arms the tag removal: the first DEL in an empty field sets it, and a later DEL in an empty
     * field resets the tag style and hides the tag.
     */
    private var nextDelHideIcon = false       //是否应该回撤深搜标签
    /**
     * Guard that lets resetViewStatus run at most once per 200 ms, because hideKeyboard and
     * onKeyboardHeightChanged(0) both call it when a send closes the keyboard.
     */
    private var keyboardInputStatus: Boolean? = false //是否更新了底部背景显示状态


    /**
     * Tool box card data from the home page response; while it is null, toggleBottomToolBox
     * returns at once and the tool box click leaves mIsBottomDxViewClose unchanged.
     */
    private var bottomToolComponentData: JSONObject? = null //保存bottomToolData,数据
    private var imageService: ImageService? = null
    private var inputRichUtils: DepthTagInput? = null
    private var pickedImageManager: PickedImageManager? = null

    private var mBizParams: JSONObject? = null                                      //输入后希望透传给服务端的参数
    private var mExtraInputTrackInfo: JSONObject? = null                            //埋点的附加参数

    /**
     * Handle of the recommended-question stream, kept so onDetachedFromWindow can cancel it.
     */
    private var requestHandle: NetStreamRequestHandle? = null
    /**
     * Text saved by resetViewStatus when the keyboard closes without sending; setEditInputFocus
     * writes it back, and resetInputViewData clears the field only when it is empty.
     */
    private var tempTextStr: String? = null                             // 暂时存起来的字符串
    /**
     * Copied from setFrmIsUnClick; updateStreamStatus uses it to show either the stop button or
     * the voice button.
     */
    private var streamRequest: Boolean? = false             //判断是循环请求还是点击停止，
    private var mDefaultTextHint = "向我提问"                                       //外部希望展示的hint

    /**
     * Last applied send-button state, compared in updateSendBtn so the background is only
     * reassigned when the state changes.
     */
    private var mIsEnableSend = true                                               //发送按钮的状态，应该是bool
    /**
     * Set by actionSendMessage so the resetViewStatus that follows the send does not keep the sent
     * text as a draft; resetViewStatus clears it again.
     */
    private var mClickSend: Boolean? = false
    /**
     * Lets the ENTER key send only once: it is set when ENTER is handled and cleared 2 s later by
     * actionSendMessage.
     */
    private var iRepeat: Boolean? = false

    /**
     * Consumes ACTION_DOWN while an answer streams, so the click listeners on these views never
     * fire and a toast is shown instead; otherwise it returns false and touches go on as normal.
     */
    private val onTouchListener = OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN && mIsStreamAnswering) {
            ToastUtils.showToastSafe(0, "正在回答中，请稍后再试", false)
            return@OnTouchListener true
        }
        false
    }

    companion object {

        const val VOICE_INPUT_LOTTIE_URL = "https://static.example/lottie/voice_input.json"

        /**
         * 更多工具箱
         */
        const val URL_TOOLBOX_MORE = "https://static.example/images/toolbox_more.webp"

        /**
         * 更多工具箱，展开状态
         */
        const val URL_TOOLBOX_LESS = "https://static.example/images/toolbox_less.png"


        const val URL_TAG_IMAGE = "https://static.example/images/tag_image.png"

        /**
         * A var in the companion, so the 200 that responderInputV2 writes in xplb mode applies to
         * every instance in the process, both in the text watcher and in the counter.
         */
        var MAX_TEXT_COUNT = 500

    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBottomBarViewV2()
    }

    private fun initBottomBarViewV2() {
        // attachToRoot is true, so the layout is added as a child of this FrameLayout and the
        // returned view is this, which all the lookups below search.
        val inflate = LayoutInflater.from(context).inflate(R.layout.activity_bottom_view_v2, this, true)
        this.mRootView = inflate.findViewById(R.id.bottom_bar_container)
        this.mLayoutInputUnFocus = inflate.findViewById(R.id.layout_input_unfocus)
        // The `as` casts fail at construction if an id is missing or has another view type; the
        // untyped lookups just leave their fields null.
        this.mAIVoiceInputBtn = inflate.findViewById<View>(R.id.ai_image_recorde) as ImageView
        this.mNormalInputTextView = inflate.findViewById<View>(R.id.tv_nomal_info) as TextView
        this.mStreamStopBtn = inflate.findViewById<View>(R.id.img_stream_sop) as ImageView

        this.mLayoutInputFocus = inflate.findViewById(R.id.layout_input_focus)
        this.mInputEditText = inflate.findViewById<View>(R.id.bottom_bar_input_edittext_focus) as VoiceInputEditText
        this.mSendBtn = inflate.findViewById(R.id.btn_input_send)
        this.mSendBtnStar = inflate.findViewById(R.id.btn_input_send_star)
        this.mSendBtnText = inflate.findViewById<View>(R.id.btn_input_send_text) as TextView

        this.mRealAIVoiceInputBtn = inflate.findViewById<View>(R.id.ai_voice_input_btn) as ImageView
        this.mRealAIVoiceInputBtnLottie = inflate.findViewById<View>(R.id.ai_voice_input_btn_lottie) as SpeechSafeLottieView
        this.mLimitTextLayout = inflate.findViewById(R.id.ly_limit_text_count_tip)

        this.mLimitTextCountCurrent = inflate.findViewById<View>(R.id.tv_limit_text_count_current) as TextView
        this.mInputPickImage = inflate.findViewById(R.id.ic_input_pick_image)
        this.mPickedImageScrollContainer = inflate.findViewById<View>(R.id.picked_image_scroll) as HorizontalScrollView
        this.mPickedImageListContainer = inflate.findViewById<View>(R.id.picked_image_list) as LinearLayout
        this.mTagFrameLayout = inflate.findViewById<View>(R.id.frameTag) as FrameLayout
        this.mTextTagLayout = inflate.findViewById<View>(R.id.lin_input_hashtag) as LinearLayout
        this.mTextTagImageLeft = inflate.findViewById<View>(R.id.image_hash_tag) as AlibabaImageView
        this.mTextTagView = inflate.findViewById<View>(R.id.tv_tag) as TextView
        this.mBottomToolArea = inflate.findViewById(R.id.bottom_tool_area)
        this.mBottomDxView = inflate.findViewById<View>(R.id.bottom_instruct) as BottomDxView
        this.mTopDeepsearchSelect = inflate.findViewById<View>(R.id.layout_deep_search_select) as BottomBarInputTagDxView
        this.mMoreToolBoxLayout = inflate.findViewById<View>(R.id.frame_tool) as FrameLayout
        this.mMoreToolBoxImage = inflate.findViewById<View>(R.id.ic_more_tool_box) as AlibabaImageView

        // Must run after every lookup above, since it attaches listeners and images to these
        // views.
        initData()
    }

    /**
     * Binds the default images, attaches all listeners, then builds DepthTagInput and
     * PickedImageManager; the listeners use those helpers only when events arrive, so building
     * them last is enough.
     */
    private fun initData() {
        imageService = ServiceLocator.get(ImageService::class.java)
        imageService?.bindImage(mTextTagImageLeft, URL_TAG_IMAGE)
        imageService?.bindImage(mMoreToolBoxImage, URL_TOOLBOX_MORE)
        // The same guard covers the tool area and the collapsed row, so neither can be opened
        // while an answer streams.
        mBottomToolArea?.setOnTouchListener(onTouchListener)
        mLayoutInputUnFocus?.setOnTouchListener(onTouchListener)
        mSendBtn?.setOnClickListener { actionSendMessage() }
        mMoreToolBoxLayout?.setOnClickListener {
            // Blocks only opening the tool box during an answer; closing it is still allowed.
            // mIsBottomDxViewClose is flipped before the call, and toggleBottomToolBox writes it
            // again. When bottomToolComponentData is null the flag is left as it is, since
            // nothing opens.
            if (mIsStreamAnswering && mIsBottomDxViewClose) {
                ToastUtils.showToastSafe(0, "正在回答中，请稍后再试", false)
                return@setOnClickListener
            }
            if (bottomToolComponentData != null) mIsBottomDxViewClose = !mIsBottomDxViewClose
            toggleBottomToolBox(mIsBottomDxViewClose)
        }
        mAIVoiceInputBtn?.setOnClickListener { openSpeechView() }
        // Restores the idle buttons at once and asks the container to stop; streamRequest and
        // mIsStreamAnswering change only when setFrmIsUnClick is called later.
        mStreamStopBtn?.setOnClickListener {
            mStreamStopBtn?.visibility = GONE
            mAIVoiceInputBtn?.visibility = VISIBLE
            mNormalInputTextView?.visibility = VISIBLE
            mContainer?.stopStream()
        }
        // Refocuses only when the field has lost focus, so a tap inside the row does not run
        // setEditInputFocus again and rewrite the text from tempTextStr.
        mLayoutInputFocus?.setOnClickListener {
            if (mInputEditText?.hasFocus() == false) {
                setEditInputFocus()
            }
        }
        mLayoutInputUnFocus?.setOnClickListener { setEditInputFocus() }

        mInputEditText?.setOnVoiceInputListener(object : VoiceInputEditText.OnVoiceInputListener {
            override fun onVoiceInputStatusChanged(voiceInput: Boolean) {
                updateVoiceInputStatusImg(voiceInput)
            }
        })
        mInputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Updates the counter and the send button, then truncates; pasting 520 characters with
            // a limit of 500 sets the first 500, which runs this watcher again with 500 and stops.
            override fun afterTextChanged(s: Editable?) {
                val textCount = s?.length ?: 0
                updateTextCountTip(textCount)
                updateSendBtn(s?.toString())

                val maxTextCount = MAX_TEXT_COUNT
                if (textCount > maxTextCount) {
                    mInputEditText?.setText(s!!.subSequence(0, maxTextCount))
                    mInputEditText?.setSelection(maxTextCount)
                }
            }
        })

        //lamda 表达式判断，监听是否点击了“发送按钮”
        mInputEditText?.setOnEditorActionListener { _, annon, _ ->
            if (annon == EditorInfo.IME_ACTION_SEND) {
                if (!BizConfigManager.isXplb()) {
                    actionSendMessage()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        mInputEditText?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                // With text present, DEL is handed to DepthTagInput.applyText and consumed only
                // when a placeholder or depth search is active; otherwise it returns false and the
                // default delete runs.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action === KeyEvent.ACTION_DOWN) {
                    val text = mInputEditText?.text.toString()
                    if (text.isNotEmpty()) {
                        if (!(inputRichUtils?.hasPlaceHolder() == true || inputRichUtils?.getDepthSearchEnabled() == true)) {
                            return false
                        }
                        inputRichUtils?.applyText(text)
                        return true
                    } else {
                        // In an empty field the first DEL only arms nextDelHideIcon; the second
                        // one resets the tag style and hides the tag frame.
                        if (nextDelHideIcon) {
                            inputRichUtils?.resetStyle()
                            hideDepthSearchIcon(true)
                        }
                        nextDelHideIcon = true
                    }
                }
                // Checks the key code without the action, so both down and up events arrive;
                // iRepeat lets only the first one send, and outside xplb ENTER is always consumed,
                // so no newline is inserted.
                if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (BizConfigManager.isXplb()) {
                        return false
                    }
                    if (iRepeat != true) {
                        iRepeat = true
                        actionSendMessage()
                    }

                    return true
                }
                return false
            }
        })


        // DepthTagInput needs both the edit field and the selector view; when either is missing
        // every inputRichUtils?. call below does nothing.
        inputRichUtils = if (mInputEditText != null && mTopDeepsearchSelect != null) {
            DepthTagInput(this, mTopDeepsearchSelect!!, mInputEditText!!)
        } else {
            null
        }

        // The change callback runs after each add or removal, so the pick button hides once
        // canAddMore turns false.
        mPickedImageListContainer?.let { container ->
            pickedImageManager = PickedImageManager(
                context = context,
                container = container,
                scrollView = mPickedImageScrollContainer,
                onChangeListener = {
                    updatePickImageButtonVisibility()
                }
            )
        }

        mInputPickImage?.setOnClickListener { pickImage() }

        mRealAIVoiceInputBtn?.setOnClickListener { toggleVoiceInputState() }
        mRealAIVoiceInputBtnLottie?.setOnClickListener { toggleVoiceInputState() }
        // fromUrl loads the composition first; only on success does the view load the same URL and
        // loop it, and a failure is ignored, leaving the view without animation.
        LottieCompositionFactory
            .fromUrl(context, VOICE_INPUT_LOTTIE_URL)
            .addListener { result ->
                mRealAIVoiceInputBtnLottie?.setAnimationFromUrl(VOICE_INPUT_LOTTIE_URL)
                mRealAIVoiceInputBtnLottie?.repeatCount = ValueAnimator.INFINITE
                mRealAIVoiceInputBtnLottie?.playAnimation()
            }
            .addFailureListener { }
    }

    /**
     * Shows the counter from 400 characters up, e.g. 420 shows "420" and 399 hides it; in xplb the
     * counter always stays hidden.
     */
    private fun updateTextCountTip(textCount: Int) {
        if (BizConfigManager.isXplb()) {
            mLimitTextLayout?.visibility = View.GONE
            return
        }
        if (textCount >= 400) {
            mLimitTextLayout?.visibility = View.VISIBLE
            mLimitTextCountCurrent?.text = textCount.toString()
        } else {
            mLimitTextLayout?.visibility = View.GONE
        }
    }

    // 根据输入内容（去掉#后）是否为空切换发送按钮的背景
    private fun updateSendBtn(text: String?) {
        // '#' characters do not count, so "##" gives an empty string and a disabled button, while
        // "#a" enables it.
        val enable = !TextUtils.isEmpty(text?.replace("#", "") ?: "")
        if (enable != mIsEnableSend) {
            // In xplb the star is shown and the enabled state uses the gradient drawable; the
            // disabled drawable is the same in both modes.
            mSendBtnStar?.visibility = if (BizConfigManager.isXplb()) VISIBLE else GONE
            val enableDrawable: Drawable? = ContextCompat.getDrawable(
                context,
                if (BizConfigManager.isXplb()) R.drawable.ai_bg_input_send_gradient else R.drawable.ai_bg_input_send
            )
            mSendBtn?.background = if (!enable) {
                ContextCompat.getDrawable(context, R.drawable.ai_bg_input_send_disable)
            } else {
                enableDrawable
            }
            mIsEnableSend = enable
        }
    }

    /**
     * Focuses the field first, so the focused row and keyboard are up before voice input starts.
     */
    private fun openSpeechView() {
        setEditInputFocus()
        mInputEditText?.activeVoiceInput()
    }

    /**
     * While streaming only the stop button replaces the voice button; when idle the voice button
     * and the hint text are shown again.
     */
    private fun updateStreamStatus() {
        mStreamStopBtn?.visibility = if (streamRequest == true) VISIBLE else GONE
        if (streamRequest == true) {
            mAIVoiceInputBtn?.visibility = GONE
        } else {
            mAIVoiceInputBtn?.visibility = VISIBLE
            mNormalInputTextView?.visibility = VISIBLE
        }
    }

    /**
     * Swaps the static voice icon for the looping animation while voice input runs, and sends a
     * click track with action "start" or "finish" on each change.
     */
    private fun updateVoiceInputStatusImg(open: Boolean) {
        if (open) {
            mRealAIVoiceInputBtnLottie?.visibility = VISIBLE
            mRealAIVoiceInputBtn?.visibility = GONE
        } else {
            mRealAIVoiceInputBtn?.visibility = VISIBLE
            mRealAIVoiceInputBtnLottie?.visibility = GONE
        }

        val pars = HashMap<String, String>()
        pars["action"] = if (open) "start" else "finish"
        pars["arg1_none_prefix"] = "1"
        pars["spm-cnt"] = "a262eq.39049980.voiceInput.0"
        DataTrack.getInstance().viewClick("", "/1688.AiInOne.voiceInput", pars)
    }

    private fun toggleVoiceInputState() {
        if (mInputEditText?.isInVoiceInputStatus() == true) {
            mInputEditText?.deActiveVoiceInput()
        } else {
            mInputEditText?.activeVoiceInput()
        }
    }

    /**
     * resetViewStatus calls this right after saving tempTextStr, so a saved draft stays in the
     * field while an empty field gets the current hint.
     */
    private fun resetInputViewData() {
        if (TextUtils.isEmpty(tempTextStr)) {
            mInputEditText?.hint = mDefaultTextHint
            mInputEditText?.setText("")
        }
    }

    /**
     * Switches to the focused row, hides the tool box button and puts back any saved draft with
     * the cursor at its end, before choosing the tag and xplb options.
     */
    fun setEditInputFocus() {
        mLayoutInputUnFocus?.visibility = GONE
        mLayoutInputFocus?.visibility = VISIBLE
        mMoreToolBoxLayout?.visibility = GONE
        mBottomDxView?.setBottomVisibleStatus()

        if (!TextUtils.isEmpty(tempTextStr)) {
            mInputEditText?.setText(tempTextStr)
            mInputEditText?.setSelection(tempTextStr!!.length)
        }
        //隐藏Tag--standard
        if (TextUtils.isEmpty(inputRichUtils?.getTagType())) {
            if (TextUtils.isEmpty(inputRichUtils?.getTagText())) {
                hideDepthSearchIcon(true)
            } else {
                hideDepthSearchIcon()
            }
        } else {
            hideDepthSearchIcon() //展示插件
        }

        // Only in xplb with an input style set: the picture button and the send title follow
        // DepthTagInput, with "发送" as the fallback title.
        if (!TextUtils.isEmpty(inputRichUtils?.getInputStyle()) && BizConfigManager.isXplb()) {
            if (TextUtils.equals(inputRichUtils?.getShowAddPicture(), "true")) {
                mInputPickImage?.visibility = VISIBLE
                updatePickImageButtonVisibility()
            } else {
                mInputPickImage?.visibility = GONE
                mPickedImageScrollContainer?.visibility = GONE
            }

            if (!TextUtils.isEmpty(inputRichUtils?.getSendBtnTitle())) {
                mSendBtnText?.text = inputRichUtils?.getSendBtnTitle()
            } else {
                mSendBtnText?.text = "发送"
            }
        }
        // Focus is requested before showSoftInput, because the input method manager opens the
        // keyboard for the focused view.
        mInputEditText?.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mInputEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 圖片獲取--visiblity
     */
    private fun updatePickImageButtonVisibility() {
        // Outside xplb the pick button keeps whatever visibility it already has.
        if (!BizConfigManager.isXplb()) return

        val canAdd = pickedImageManager?.canAddMore() == true
        mInputPickImage?.visibility = if (canAdd) VISIBLE else GONE
    }

    fun clearPickedImages() {
        pickedImageManager?.clear()
    }

    fun getPickedImageUrls(): List<String> {
        // With no PickedImageManager this returns an empty list, so sendTextMessage adds no image
        // field.
        return pickedImageManager?.getImages().orEmpty()
    }

    /**
     * A null value counts as not streaming. The flags change at once, but the button update waits
     * 500 ms when the keyboard is up and runs on the next main-loop pass otherwise.
     */
    fun setFrmIsUnClick(bol: Boolean?) {
        streamRequest = bol
        if (streamRequest == true) {
            mIsStreamAnswering = true
        } else {
            mIsStreamAnswering = false
        }
        val duration = if (keyboardShow == true) 500L else 0L
        Handler_.getMainHandler().postDelayed({ updateStreamStatus() }, duration)
    }

    fun onKeyboardHeightChanged(keyboardHeight: Int) {
        /**
         * 动画管理
         */
        mKeyBoardShowAnimator?.takeIf { it.isRunning }?.cancel()
        // Any running animation is cancelled first, so two animators never write the margin at the
        // same time.
        if (keyboardHeight > 0) {  //键盘展开状态
            keyboardShow = true
            // The end height is recorded right away, so a new height arriving mid-animation starts
            // from the old target rather than from the margin currently shown.
            mKeyBoardShowAnimator = ValueAnimator.ofInt(mKeyBoardCurrentHeight, keyboardHeight)
            mKeyBoardShowAnimator?.duration = 200
            mKeyBoardShowAnimator?.addUpdateListener {
                var curHeight = if (keyboardShow == true) it.animatedValue as Int else 0
                setBottomMargin(curHeight)
            }
            mKeyBoardShowAnimator?.start()
            mKeyBoardCurrentHeight = keyboardHeight
        } else { //键盘收起状态
            mKeyBoardCurrentHeight = keyboardHeight
            keyboardShow = false
            setBottomMargin(keyboardHeight)
            AppVersionState.enabled = false
            resetViewStatus()       //重置
        }
    }

    fun setBottomMargin(marginBottom: Int) {
        // Needs the parent to give MarginLayoutParams, or the cast fails; assigning layoutParams
        // back makes the view lay out again with the new margin.
        var lp = layoutParams as MarginLayoutParams
        lp.bottomMargin = marginBottom + 0
        layoutParams = lp
    }

    /**
     * With data, both component objects are handed to BottomDxView before its views are added,
     * since the add calls build from them; without data only the visibility is reset.
     */
    fun initBottomDxView(componentData: JSONObject?, hasData: Boolean) {
        if (hasData) {
            mBottomDxView?.setBottomVisibleStatus(true)

            mBottomDxView?.bottomComponentData = componentData
            mBottomDxView?.bottomToolComponentData = bottomToolComponentData
            mBottomDxView?.addInstructDxView()
            mBottomDxView?.addAIInquiryBottomDxView()
        } else {
            mBottomDxView?.setBottomVisibleStatus()
        }
    }

    //底部更多工具箱状态切换
    fun toggleBottomToolBox(isOpenBoll: Boolean) {
        // Without tool data nothing changes; true binds the "more" icon, and false binds the
        // "less" icon and slides the root from 116 dp below its place back to 0 over 200 ms.
        if (bottomToolComponentData == null) return
        mIsBottomDxViewClose = isOpenBoll
        mBottomDxView?.openToolBox(isOpenBoll)
        if (isOpenBoll) {
            imageService?.bindImage(mMoreToolBoxImage, URL_TOOLBOX_MORE)
        } else {
            imageService?.bindImage(mMoreToolBoxImage, URL_TOOLBOX_LESS)
            ObjectAnimator.ofFloat(mRootView, "translationY", DensityUtil2.dp2px(116f).toFloat(),0f).apply {
                duration = 200
                start()
            }
        }
    }

    fun startRequest(param: Param) {
        getTipRequestData(param)
    }

    /**
     * Fetches the home page data, then starts the recommended-question stream, builds the bottom
     * DX views, fires the greet event and updates the page tracking properties.
     */
    private fun getTipRequestData(b: Param) {
        AIBussiness.instance.fetchHomePageInfo(b, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                var fireData: JSONObject? = null
                // On a failed request fireData stays null, and onWelcomeDataArrive below still
                // fires with null.
                if(netResult.isSuccess && netResult.isApiSuccess) {
                    val dataRoot = (netResult.data as POJOResponse).getData()
                    fireData = dataRoot
                    if (dataRoot.containsKey("data")) {
                        val mapData = dataRoot.getJSONObject("data")
                        // The recommended-question stream starts only when the response has a
                        // "data" key.
                        getRecommendStreamRequest(b) //获取推荐问题
                        val mMapBottomComponentData = mapData.getJSONObject("bottomComponent")
                        bottomToolComponentData = mapData.getJSONObject("keyboardToolCardListComponent")
                        var bottomInstructionList: List<JSONObject> = emptyList()
                        // A parse error is only printed, and the instruction list stays empty.
                        try {
                            val mMapData: JSONObject? = mMapBottomComponentData?.getJSONObject("data")
                            val jsonStr: String? = mMapData?.getString("bottomInstructionList")
                            if (jsonStr.isNullOrBlank()) {
                                bottomInstructionList = emptyList()
                            } else {
                                bottomInstructionList =  JSON.parseArray(jsonStr, JSONObject::class.java) ?: emptyList()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        var realBottomComponentData: JSONObject? = mMapBottomComponentData
                        var safeBottomInstructionList = bottomInstructionList
                        // In xplb an empty instruction list is replaced by one empty object, with
                        // empty objects for missing component and tool data, so initBottomDxView
                        // gets hasData=true and the tool box can toggle.
                        if (bottomInstructionList.isEmpty() && BizConfigManager.isXplb()) {
                            realBottomComponentData = realBottomComponentData ?: JSONObject()
                            if(bottomToolComponentData == null){
                                bottomToolComponentData = JSONObject()
                            }
                            safeBottomInstructionList = listOf(JSONObject())
                        }
                        // The DX view setup is posted to the main thread; the greet event and
                        // tracking below run in the callback itself.
                        Handler_.getMainHandler().post {
                            if (safeBottomInstructionList.size > 0) {
                                initBottomDxView(realBottomComponentData, true)
                            }else{
                                initBottomDxView(realBottomComponentData, false)
                            }
                        }
                        // The greet object is read from the root of the response, not from the
                        // nested "data" object.
                        val greet = dataRoot.getJSONObject("greet")
                        mContainer?.fireEvent(Event.NEW_GREET_DATA_ARRIVE, greet)
                        val trackArgs = mapData.getJSONObject("pageTrackArgs")
                        val map : Map<String, String>? = if (trackArgs != null) {
                            // PageTrackArgsType gives fastjson the full generic type, so the
                            // values come back as a Map<String, String>.
                            JSON.parseObject(trackArgs.toJSONString(), PageTrackArgsType())
                        }else{
                            null
                        }
                        DataTrack.getInstance().updatePageProperty(
                            this@MelviTroBottomBarViewV2.context, map
                        )
                    }
                }
                // Runs for every response, successful or not, so the container always gets
                // WELCOME_DATA_ARRIVE.
                onWelcomeDataArrive(fireData)
            }

            override fun onProgress(s: String?, i: Int, i2: Int) {

            }

        })
    }

    fun onWelcomeDataArrive(dataRoot: JSONObject?) {  // 核心回调接口
        Handler_.getMainHandler().post { mContainer?.fireEvent(Event.WELCOME_DATA_ARRIVE, dataRoot) }
    }

    /**
     * 获取推荐问题列表的请求处理
     */
    private fun getRecommendStreamRequest(param: Param) {
        // The listener gets this view, and the handle is kept so the stream can be cancelled on
        // detach.
        val streamListener = RecommendStreamListener(this)
        requestHandle = AIBussiness.instance.streamRecommendCard(param, streamListener)
    }

    /**
     * The same protocol result goes to both the bottom DX area and the top depth-search selector.
     */
    fun onLayoutProtocolArrive(netResult: NetResult) {
        mBottomDxView?.onLoadProtocolArrive(netResult)
        mTopDeepsearchSelect?.onLoadProtocolArrive(netResult)
    }

    /**
     * Toasts and stops when no more images can be added; otherwise it asks the "aliPhoto" ability
     * for a photo with "needUpload" set, so the result can carry uploaded URLs.
     */
    private fun pickImage() {
        if (pickedImageManager?.canAddMore() != true) {
            ToastUtils.showToastSafe(0, "最多只能选择5张图片", false)
            return
        }

        val env = AbilityEnv("aiMelvitro", "native")
        val abilityHubAdapter = AbilityHubAdapter(env)

        val params = linkedMapOf(
            "tabType" to "2",
            "needUpload" to "true"
        )

        // 调用相机拍照能力
        abilityHubAdapter.callAsync<Any>(
            "aliPhoto",
            "takeFromCamera",
            com.alibaba.ability.env.AbilityCallParams(),
            params,
            object : IOnCallbackListener {
                override fun onCallback(result: ExecuteResult) {
                    // none数据是执行异常
                    if (result.isNone()) {
                        return
                    }
                    // onFailure数据是执行失败
                    if (result.isFailure()) {
                        ToastUtils.showToastSafe(0, "图片选择失败", false)
                        return
                    }
                    // onSuccess是执行成功
                    if (result.type == "onSuccess") {
                        // 获取data数据
                        val resultData = result.data?.toString()
                        handlePickImageResult(resultData)
                    }
                }
            }
        )
    }

    /**
     * Reads "mediaFiles" and adds each non-empty "cdnUrl"; the keyboard is reopened only when the
     * array has items. Only a JSONException is caught here.
     */
    private fun handlePickImageResult(resData: String?) {
        if (resData.isNullOrEmpty()) return
        try {
            val json = JSON.parseObject(resData)
            val mediaFilesJSONArray = json.getJSONArray("mediaFiles")

            mediaFilesJSONArray?.let { arr ->
                if (arr.size > 0) {
                    for (i in 0 until arr.size) {
                        val item = arr.getJSONObject(i)
                        val url = item.getString("cdnUrl")
                        if (!url.isNullOrEmpty()) {
                            pickedImageManager?.addImage(url)
                        }
                    }
                    setEditInputFocus() //展开键盘
                    return
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * In xplb it clears picked images, lowers the limit to 200 and stores the bizParams, track
     * info and hint from selectObject; the field text is then read and handed to DepthTagInput
     * with the click data.
     */
    fun responderInputV2(selectObject: JSONObject?, data: DXChatData?, position: Int?) {
        // 如果是xplb则切到xplb的输入框样式
        val isXplb = BizConfigManager.isXplb()
        if (isXplb) {
            clearPickedImages()
            MAX_TEXT_COUNT = 200
            // Setting filters replaces any filters the field already had with this single
            // 200-character LengthFilter.
            mInputEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_TEXT_COUNT))
        }
        val text = mInputEditText?.text.toString()

        // 业务前置参数
        if (BizConfigManager.isXplb()) {
            if (selectObject != null && selectObject.containsKey("bizParams")) {
                mBizParams = selectObject.getJSONObject("bizParams")
            }
            if (selectObject != null && selectObject.containsKey("extraInputTrackInfo")) {
                mExtraInputTrackInfo = selectObject.getJSONObject("extraInputTrackInfo")
            }
            if (selectObject != null && selectObject.containsKey("hint") && !TextUtils.isEmpty(selectObject.getString("hint"))) {
                mDefaultTextHint = selectObject.getString("hint")
                mInputEditText?.setHint(mDefaultTextHint)
            }
        }
        inputRichUtils?.bindClickData(selectObject, data, position, text)

    }

    /**
     * 底部输入框，插入模式同步输入类型字段
     * @param text              输入框文本
     * @param quickInputType    快捷输入文本类型
     */
    fun sendTextMessage(text: String?, quickInputType: String?, quickInstruction: String, intentionCode: String) {
        if (TextUtils.equals("speech", quickInputType)) {
            inputRichUtils?.resetStyle()
        }
        val json = JSONObject()
        json["inputType"] = "$quickInputType"
        json["quickInstruction"] = quickInstruction // 快捷模版-文案
        json["intentionCode"] = intentionCode // 意图标识
        // 附加图片链接
        val urls = getPickedImageUrls()
        if (urls.isNotEmpty()) {
            val jsonArr = JSONArray()
            for (it in urls) { jsonArr.add(it) }
            json["extraParam"] = JSONObject().also { it["mainPicList"] = jsonArr }
        }
        // 业务前置参数
        if (mBizParams != null && !mBizParams!!.isEmpty() && BizConfigManager.isXplb()) {
            json["bizParams"] = mBizParams
            mBizParams = null
        }
        // 发送消息
        val data = JSONObject()
        data["text"] = "$text"
        data["tagType"] = inputRichUtils?.getTagType()
        data["tagText"] = inputRichUtils?.getTagText() // 标签文案
        data["params"] = json

        // Track info values are turned into strings for the report; like bizParams it is used for
        // one send only and cleared below.
        val map = if(mExtraInputTrackInfo != null){
            mExtraInputTrackInfo!!.toMap().mapValues {it.value.toString()}
        }else{
            emptyMap()
        }
        // The input report is sent only when the container is a ChatContainer; the SEND_TEXT event
        // is fired for any container.
        if(mContainer is ChatContainer){
            (mContainer as ChatContainer).presenter?.reportEvent("inputArea",text,null,map)
        }
        mExtraInputTrackInfo = null

        mContainer?.fireEvent(Event.SEND_TEXT, data)

        // Picked images are cleared after the event is fired, so they go out with this message
        // only.
        clearPickedImages()
    }


    /**
     * Strips '#', sends the text, resets the rich input and hides the keyboard; for example "#hi#"
     * is sent as "hi" with inputType "text".
     */
    private fun actionSendMessage() {
        mClickSend = true
        // '#' chars are removed before sending. Text made only of '#' sends nothing, and in that
        // case iRepeat is still cleared after 2 s.
        val text = mInputEditText?.text.toString().replace("#", "")
        var quickInputType = "text"
        var quickInstruction = ""
        var intentionCode = ""
        if (TextUtils.isEmpty(text)) {
            Handler_.getMainHandler().postDelayed({ iRepeat = false }, 2000)
            return
        }
        var sendText: String? = if (TextUtils.isEmpty(text)) "" else text
        var result : JSONObject? = null
        // When a tag, placeholder or plain-input mode is active, DepthTagInput builds the send
        // data; only when it reports depthSearch do its text, action type, instruction and
        // intention code replace the defaults.
        if (inputRichUtils?.getDepthSearchEnabled() == true || inputRichUtils?.hasPlaceHolder() == true || inputRichUtils?.getPlainInput() == true) {
            // 走走深搜流程
            result = inputRichUtils?.buildDepthSendData(sendText)
            if (result?.getBooleanValue("depthSearch") == true) {
                sendText = result.getString("depthSendText")
                quickInputType = result.getString("actionType")
                quickInstruction = result.getString("quickInstruction")
                intentionCode = result.getString("intentionCode")
            }
        }
        sendTextMessage(sendText, quickInputType, quickInstruction, intentionCode)

        inputRichUtils?.resetStyle()
        inputRichUtils?.resetInputState()
        // Requires the view's context to be an Activity, or the cast fails.
        hideKeyboard(context as Activity)

        //延迟2s
        Handler_.getMainHandler().postDelayed({ iRepeat = false }, 2000)
    }

    //隐藏键盘界面&工具栏
    fun hideKeyboard(activity: Activity) {
        AppVersionState.enabled = false
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        resetViewStatus()
    }

    /**
     * Returns at once within 200 ms of a previous run. Otherwise it keeps unsent text as a draft,
     * stops voice input, shows the collapsed row, closes the tool box and clears the rich input.
     */
    private fun resetViewStatus() {
        if (keyboardInputStatus == true) return
        keyboardInputStatus = true

        //延迟 0.2秒，在更新样式状态
        Handler_.getMainHandler().postDelayed({ keyboardInputStatus = false }, 200)
        var isUpdate = false
        // After a send mClickSend is true, so the text is not kept and the collapsed row shows the
        // default prompt instead.
        if (mClickSend != true) {
            if (!TextUtils.isEmpty(mInputEditText?.text.toString())) {
                tempTextStr = mInputEditText?.text.toString()
                mNormalInputTextView?.text = tempTextStr
                mNormalInputTextView?.setTextColor(Color.parseColor("#de000000"))
                isUpdate = true
            }
        }
        if (!isUpdate) {
            mNormalInputTextView?.text = "向我提问"
            tempTextStr = ""
            mNormalInputTextView?.setTextColor(Color.parseColor("#66000000"))
        }
        if (mInputEditText != null && mInputEditText!!.isInVoiceInputStatus()) {
            mInputEditText?.deActiveVoiceInput()
        }
        mClickSend = false
        mLayoutInputUnFocus?.visibility = VISIBLE
        mLayoutInputFocus?.visibility = GONE

        //隐藏标签
        mTagFrameLayout?.visibility = GONE
        mMoreToolBoxLayout?.visibility = VISIBLE
        // Closes the tool box when tool data exists, which also sets mIsBottomDxViewClose back to
        // true.
        toggleBottomToolBox(true)
        //清空用户选择输入
        resetInputViewData()
        inputRichUtils?.resetAll()
        // In xplb the collapsed row and the tool box button stay hidden, the margin goes back to
        // 0, and the AI inquiry view is shown instead of the instruction view.
        if (BizConfigManager.isXplb()) {
            setBottomMargin(0)
            mLayoutInputUnFocus?.visibility = GONE
            mMoreToolBoxLayout?.visibility = GONE
            mBottomDxView?.setAIInquiryBottomViewVisible(true)
            mBottomDxView?.setInstructViewVisible(false)
            updatePickImageButtonVisibility()
        }
    }

    /**
     * 判断键盘点击区域，根据余量判断是否有导航虚拟键盘
     */
    fun hasNavigationBar(context: Context): Boolean {
        // getRealMetrics counts the whole screen and getMetrics only the app area; for example
        // with 2400 real, 2274 shown and a 126 px bar, 2400 >= 2400 gives true.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val realDisplayMetrics: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val displayMetrics: DisplayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayHeight: Int = displayMetrics.heightPixels
        // True when the real screen height is at least the app's display height plus one
        // navigation bar height.
        return realHeight >= (displayHeight + DensityUtil2.getNavigationBarHeight())
    }

    /**
     * The recommended-question stream is cancelled before detaching, so it no longer feeds a view
     * that has left the window.
     */
    override fun onDetachedFromWindow() {
        if (null != requestHandle) {
            requestHandle!!.cancelRequest()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Both DX hosts receive the container here, so it has to be set before their cards can insert
     * or remove items or fire events.
     */
    fun setContentData(container: IContainer?) {
        this.mContainer = container
        mBottomDxView?.setInputTopViewParams(mContainer, this)  // 中间区域 卡片的插入和删除
        mTopDeepsearchSelect?.setInputTopViewParams(mContainer)  // 顶部区域，深搜选择器区域
    }

    // The older chat screen (AIMelviTroActivity) tells the bar its bot's rpc type and display type
    var rpcType: String? = null
    var botDisplayType: String? = null

    /** Shows the tips line (the collapsed input's hint text) again */
    fun setTipsViewVisible() {
        mNormalInputTextView?.visibility = VISIBLE
    }

    /**
     * Public entry that swaps the voice icon and sends the voice track like an internal state
     * change.
     */
    fun setVoiceViewShow(show: Boolean) = updateVoiceInputStatusImg(show)

    /** The window-mode page became the chat page: the bar, hidden in window mode, is shown */
    fun updateWindowToChat() {
        alpha = 1f
        visibility = VISIBLE
    }

    /**
     * The default false shows the tag frame with the current tag text from DepthTagInput; true
     * hides the whole frame.
     */
    fun hideDepthSearchIcon(hideAll: Boolean = false) {
        if (hideAll) {
            mTagFrameLayout?.visibility = GONE
        } else {
            mTagFrameLayout?.visibility = VISIBLE
            mTextTagLayout?.visibility = VISIBLE
            mTextTagView?.text = inputRichUtils?.getTagText()
        }
    }


}
