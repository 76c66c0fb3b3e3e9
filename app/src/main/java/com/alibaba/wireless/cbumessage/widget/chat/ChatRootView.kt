/*
 * Hosts the chat screen layout: it inflates fixed slot containers that callers fill through the
 * setters, and passes lifecycle calls and the runtime context on to the embedded ChatInputView. It
 * also watches every touch gesture without consuming it. A touch that starts above the input
 * boundary collapses the keyboard, panels and focus. A drag in that area clears focus once it
 * passes the touch slop. The per-gesture fields are set on down, read on move and reset on up or
 * cancel.
 */
package com.alibaba.wireless.cbumessage.widget.chat

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.bean.chat.RuntimeContext
import com.alibaba.wireless.cbumessage.widget.chat.input.ChatInputView
import com.alibaba.wireless.cbumessage.widget.chat.input.hideKeyboard
import com.alibaba.wireless.widget.pulltorefresh.WWRefreshContainer
import kotlin.math.abs

class ChatRootView(context: Context) : BaseChatView(context) {
    private var chatTitleView: FrameLayout? = null
    private var chatInputView: ChatInputView? = null
    private var wwRefreshView: WWRefreshContainer? = null
    private var mChatFlowBottom: FrameLayout? = null
    private var mChatInputHeader: FrameLayout? = null
    private var mChatFlowTop: FrameLayout? = null
    private var chatFloatingButtonView: ChatFloatingButtonView? = null
    /**
     * Screen Y of the latest down event; move events measure drag distance from here.
     */
    private var touchStartY = 0f
    /**
     * True only while the current gesture began above the input header or input view.
     */
    private var isTouchInMessageArea = false
    /**
     * Keeps the move branch to one run per gesture.
     */
    private var hasHandledScroll = false
    /**
     * Resolved on first use, in the move branch, because that check is short-circuited until a
     * touch starts in the message area.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    init {
        initView()
    }

    /**
     * The inflated layout must hold every id below with a matching view type; otherwise the
     * non-null casts throw during construction.
     */
    private fun initView() {
        View.inflate(context, R.layout.layout_chat_root_view, this)
        chatTitleView = findViewById<View>(R.id.chat_title) as FrameLayout
        chatInputView = findViewById<View>(R.id.chat_input) as ChatInputView
        wwRefreshView = findViewById<View>(R.id.refresh_container) as WWRefreshContainer
        mChatInputHeader = findViewById<View>(R.id.chat_input_header) as FrameLayout
        mChatFlowBottom = findViewById<View>(R.id.chat_flow_bottom) as FrameLayout
        mChatFlowTop = findViewById<View>(R.id.chat_flow_top) as FrameLayout
        val floatingContainer = findViewById<View>(R.id.chat_floating_buttons) as FrameLayout
        // The floating button view is built in code, not taken from the layout, and getters hand
        // out this same instance.
        chatFloatingButtonView = ChatFloatingButtonView(context)
        floatingContainer.addView(chatFloatingButtonView)
    }

    override fun onCreate() {
        super.onCreate()
        chatInputView?.onCreate()
    }

    override fun onPause() {
        super.onPause()
        chatInputView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        chatInputView?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        chatInputView?.onDestroy()
    }

    override fun onRuntimeContextReady(context: RuntimeContext?) {
        super.onRuntimeContextReady(context)
        chatInputView?.runtimeContext = context
    }

    fun setOnKeyboardShowListener(listener: () -> Unit) {
        chatInputView?.setOnKeyboardShowListener(listener)
    }

    fun setChatTitle(view: View?) {
        // Null views are ignored rather than added.
        view?.let { chatTitleView?.addView(it) }
    }

    fun setChatFlow(view: View?) {
        view?.let {
            wwRefreshView?.addView(it)
        }
    }

    fun setChatInputPanel(view: View?) {
        chatInputView?.setInputPanel(view)
    }

    fun setChatFlowBottom(view: View?) {
        mChatFlowBottom?.addView(view)
        // 用于拦截点击 防止事件穿透
        mChatFlowBottom?.setOnClickListener { _ -> }
    }

    fun setChatFlowTop(view: View?) {
        mChatFlowTop?.addView(view)
    }

    fun setInputHeader(view: View?) {
        mChatInputHeader?.addView(view)
    }

    val floatingButtonView: ChatFloatingButtonView?
        get() = chatFloatingButtonView

    fun onExpressionSaved() {
        chatInputView?.onExpressionSaved()
    }

    fun onRestoreDraft(draft: String) {
        chatInputView?.onRestoreDraft(draft)
    }

    fun onUpdateInputDisabled(inputDisabled: Boolean) {
        // GONE removes the input view from layout, so it takes no space while input is disabled.
        chatInputView?.visibility = if (inputDisabled) GONE else VISIBLE
    }

    val refreshContainer: WWRefreshContainer?
        get() = wwRefreshView

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = ev.rawY
                hasHandledScroll = false
                chatInputView?.let { inputView ->
                    // 在父容器中选择正确的 header
                    val location1 = IntArray(2)
                    val location2 = IntArray(2)
                    mChatInputHeader?.getLocationOnScreen(location1)
                    inputView.getLocationOnScreen(location2)
                    // header 可见且有子 View 时以 header 为界，否则以输入框为界
                    val header = mChatInputHeader
                    // Example: header top at 1500 and input top at 1600; a touch at 1550 counts as
                    // message area only when the header is visible and has no children.
                    val selectedY = if (header != null && header.visibility == VISIBLE && header.childCount > 0) {
                        location1[1]
                    } else {
                        location2[1]
                    }
                    isTouchInMessageArea = ev.rawY < selectedY
                    if (isTouchInMessageArea) {
                        // 收起键盘
                        inputView.hideKeyboard()
                        // 收起所有面板
                        inputView.hideAllPanel()
                        inputView.clearInputFocus()
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // 在消息区域中滑动，只清除输入焦点，不隐藏面板
                if (isTouchInMessageArea && !hasHandledScroll && abs(ev.rawY - touchStartY) > touchSlop) {
                    // Example: with a slop of 24 and a start at 800, a move to 830 (distance 30)
                    // clears focus; later moves in the same gesture skip this branch.
                    hasHandledScroll = true
                    chatInputView?.clearInputFocus()
                    // 不调用 hideAllPanel，让面板保持显示
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouchInMessageArea = false
                hasHandledScroll = false
            }
        }
        // The event is always passed on, so children such as the message list still scroll and
        // receive clicks.
        return super.dispatchTouchEvent(ev)
    }
}
