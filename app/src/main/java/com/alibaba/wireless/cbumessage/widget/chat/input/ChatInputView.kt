/*
 * Hosts a chat input bar that switches among a text field, a hold-to-talk recorder, an expression
 * grid and a pluggable extra panel, and reports sends, typing status and drafts to the business
 * layer. Clicks, focus changes and text edits wired up in initView drive the show and hide
 * methods, which share the visibility flags and the pending flags. While the soft keyboard is
 * still up, showExpression and showInputPanel only set a pending flag, and the global layout
 * listener opens that panel once it sees the keyboard go. Every outbound event is a JSON command
 * of type native handed to the runtime context's biz logic, and it is dropped when that context or
 * biz logic is null. Most methods and listeners first ask InstrumentAPI.support with their own key
 * and, when it returns true, pass the call to surgeonFlag's dispatch and skip their own body.
 */
package com.alibaba.wireless.cbumessage.widget.chat.input

import json.JsonParams
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.cbumessage.bean.chat.RuntimeContext
import com.alibaba.wireless.cbumessage.widget.chat.BaseChatView
import com.alibaba.wireless.cbumessage.widget.chat.voice.AudioRecordView
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ToastUtils
import com.taobao.message.chat.component.expression.base.ExpressionVO
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.uikit.media.expression.ExpressionSpanBuilder
import com.taobao.message.uikit.media.expression.ExpressionTable

class ChatInputView(context: Context, attrs: AttributeSet?) : BaseChatView(context, attrs) {

    /**
     * Holds the expression view and any panel given to setInputPanel as siblings, so visibility
     * alone decides which one shows.
     */
    private var mChatPanelContainer: FrameLayout? = null
    private var mSendBtn: TextView? = null
    private var mChatVoice: ImageView? = null
    private var mPanelSwitch: ImageView? = null
    private var mExpressionView: ExpressionView? = null
    /**
     * Stays null until setInputPanel is called, and every use goes through a null-checked call, so
     * showing or hiding it does nothing before then.
     */
    private var mInputPanelView: View? = null
    private var mAudioRecordView: AudioRecordView? = null
    private var mEditText: EditText? = null
    private var expressAction: View? = null

    /**
     * True while the extra panel is open or waiting for the keyboard to close; showInputPanel
     * flips it.
     */
    private var isShowInputPanel = false
    /**
     * True while the recorder takes the place of the text field; it also stops a focus loss from
     * sending a stop status.
     */
    private var isShowVoiceView = false
    /**
     * Invoked whenever the keyboard appears or a panel becomes visible.
     */
    private var onKeyboardShowListener: (() -> Unit)? = null

    /**
     * Bound to the main looper so debounced status posts run on the UI thread and can be withdrawn
     * with removeCallbacks.
     */
    private val inputStatusHandler = Handler(Looper.getMainLooper())
    private var pendingInputStatusRunnable: Runnable? = null
    /**
     * The last status handed to the business layer. It starts at INPUT_STATUS_STOP, so an initial
     * stop is never sent.
     */
    private var lastInputStatus = 0

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Keyboard state as last judged by the layout listener. showExpression and showInputPanel read
     * it to decide whether to open a panel now or defer it.
     */
    private var isKeyboardVisible = false
    /**
     * At most one of the two pending flags is true, because each panel request clears the other
     * flag and hideAllPanel clears both.
     */
    private var pendingShowExpression = false
    private var pendingShowInputPanel = false


    /**
     * Order matters: the layout must be inflated before initView looks up its children, and the
     * keyboard listener needs the context to be an Activity.
     */
    init {
        View.inflate(context, R.layout.layout_chat_input_view, this)
        initView()
        setupKeyboardListener()
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        /**
         * These values go out as data.status in updateInputStatus commands.
         */
        private const val INPUT_STATUS_STOP = 0
        private const val INPUT_STATUS_TEXT = 1
        private const val INPUT_STATUS_AUDIO = 2
        /**
         * A text status waits this long after the last keystroke before it is sent, so a burst of
         * typing yields one event.
         */
        private const val INPUT_STATUS_DEBOUNCE_MS = 500L
        /**
         * Compared with raw pixel heights. Gaps at or below this are treated as system bars, not a
         * keyboard.
         */
        private const val KEYBOARD_HEIGHT_THRESHOLD = 180
    }

    /**
     * Looks up the fixed children, builds the expression view in code and adds it to the panel
     * container, then installs every listener. It ends with the panel switch showing instead of
     * the send button.
     */
    private fun initView() {
        if (InstrumentAPI.support(surgeonFlag,  "2")) {
            surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
        mSendBtn = findViewById<View>(R.id.send_text) as TextView
        mSendBtn!!.setOnClickListener { view ->
        if (InstrumentAPI.support(surgeonFlag,  "26")) {
            surgeonFlag?.`surgeon$dispatch`("26", arrayOf(this, view))
            return@setOnClickListener
        }
            sendMessage()
        }
        mPanelSwitch = findViewById<View>(R.id.panel_switch) as ImageView
        mPanelSwitch!!.setOnClickListener { view ->
        if (InstrumentAPI.support(surgeonFlag,  "27")) {
            surgeonFlag?.`surgeon$dispatch`("27", arrayOf(this, view))
            return@setOnClickListener
        }
            showInputPanel()
        }
        mChatVoice = findViewById<View>(R.id.chat_voice) as ImageView
        mChatVoice!!.setOnClickListener { view ->
        if (InstrumentAPI.support(surgeonFlag,  "28")) {
            surgeonFlag?.`surgeon$dispatch`("28", arrayOf(this, view))
            return@setOnClickListener
        }
            showVoiceView()
        }
        mEditText = findViewById<View>(R.id.edit_text) as EditText
        mChatPanelContainer = findViewById<View>(R.id.chat_input_panel) as FrameLayout
        // It is added first, so a panel later passed to setInputPanel sits above it in the same
        // FrameLayout.
        mExpressionView = ExpressionView(context)
        mExpressionView!!.visibility = GONE
        mChatPanelContainer?.addView(mExpressionView)
        mExpressionView?.setOnExpressionClickListener(object : ExpressionView.OnExpressionClickListener {
            override fun onExpressionClick(vo: ExpressionVO?, position: Int, subPosition: Int) {
        if (InstrumentAPI.support(surgeonFlag,  "1")) {
            surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, vo, position, subPosition))
            return
        }
                handleExpressionClick(vo, position, subPosition)
            }
        })
        mAudioRecordView = findViewById<View>(R.id.audio_view) as AudioRecordView
        mAudioRecordView!!.onRecordStatusListener = object : AudioRecordView.OnRecordStatusListener {
            override fun onRecordStarted() {
        if (InstrumentAPI.support(surgeonFlag,  "1")) {
            surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this))
            return
        }
                DataTrack.getInstance().viewClick("", "click_input_hold_to_talk", hashMapOf())
                sendInputStatus(INPUT_STATUS_AUDIO)
            }

            override fun onRecordFinished() {
        if (InstrumentAPI.support(surgeonFlag,  "2")) {
            surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
                sendInputStatus(INPUT_STATUS_STOP)
            }

            override fun onRecordCancelled() {
        if (InstrumentAPI.support(surgeonFlag,  "3")) {
            surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
                sendInputStatus(INPUT_STATUS_STOP)
            }
        }
        expressAction = findViewById<View>(R.id.emotion)
        expressAction!!.setOnClickListener { view ->
        if (InstrumentAPI.support(surgeonFlag,  "29")) {
            surgeonFlag?.`surgeon$dispatch`("29", arrayOf(this, view))
            return@setOnClickListener
        }
            showExpression()
        }
        // Gaining focus reports typing at once, with no debounce. Losing focus reports stop unless
        // the voice view is open, because showVoiceView has already sent that stop.
        mEditText?.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
        if (InstrumentAPI.support(surgeonFlag,  "30")) {
            surgeonFlag?.`surgeon$dispatch`("30", arrayOf(this, view, hasFocus))
            return@OnFocusChangeListener
        }
            if (hasFocus) {
                sendInputStatus(INPUT_STATUS_TEXT)
            } else if (!isShowVoiceView) {
                sendInputStatus(INPUT_STATUS_STOP)
            }
        }
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (InstrumentAPI.support(surgeonFlag,  "1")) {
            surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, s, start, count, after))
            return
        }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (InstrumentAPI.support(surgeonFlag,  "2")) {
            surgeonFlag?.`surgeon$dispatch`("2", arrayOf(this, s, start, before, count))
            return
        }
            }

            override fun afterTextChanged(s: Editable?) {
        if (InstrumentAPI.support(surgeonFlag,  "3")) {
            surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this, s))
            return
        }
                // An empty field, including the one sendMessage leaves behind, reports stop
                // immediately, and that call also cancels any pending text status.
                val hasContent = s != null && s.isNotEmpty()
                updateSendButtonVisibility(hasContent)
                if (hasContent) {
                    sendInputStatusDebounced(INPUT_STATUS_TEXT)
                } else {
                    sendInputStatus(INPUT_STATUS_STOP)
                }
            }
        })
        updateSendButtonVisibility(false)
    }

    /**
     * Exactly one of the send button and the panel switch is visible at any time.
     */
    private fun updateSendButtonVisibility(hasContent: Boolean) {
        if (InstrumentAPI.support(surgeonFlag,  "11")) {
            surgeonFlag?.`surgeon$dispatch`("11", arrayOf(this, hasContent))
            return
        }
        if (hasContent) {
            mSendBtn?.visibility = View.VISIBLE
            mPanelSwitch?.visibility = View.GONE
        } else {
            mSendBtn?.visibility = View.GONE
            mPanelSwitch?.visibility = View.VISIBLE
        }
    }

    /**
     * Trims the text; input that is blank or only whitespace shows a toast and sends nothing.
     * Otherwise it sends {type: native, action: sendTextMessage, data: {text}}. The field is
     * cleared only when a biz logic exists, so the text stays when the context is missing.
     */
    private fun sendMessage() {
        if (InstrumentAPI.support(surgeonFlag,  "10")) {
            surgeonFlag?.`surgeon$dispatch`("10", arrayOf(this))
            return
        }
        // 获取输入文本
        val text = (mEditText?.text?.toString() ?: "").trim()
        if (text.isEmpty()) {
            ToastUtils.showToastSafe(0, "不能发送空白消息哦", false)
            return
        }
        val context = runtimeContext
        if (context != null) {
            val bizLogic = context.getBizLogic()
            if (bizLogic != null) {
                val messageCmd = JsonParams.build("type", "native", "action", "sendTextMessage")
                val data = JSONObject()
                data["text"] = text
                messageCmd["data"] = data
                bizLogic.onHandleEventFromJson(messageCmd)
                // setText("") fires afterTextChanged, which already hides the send button and
                // reports stop, so the stop call that follows is dropped as a duplicate.
                if (mEditText != null) {
                    mEditText!!.setText("")
                }
                updateSendButtonVisibility(false)
                sendInputStatus(INPUT_STATUS_STOP)
            }
        }
    }

    /**
     * Sends {type: native, action: updateInputStatus, data: {status}}. lastInputStatus is updated
     * before the context check, so a status that found no biz logic still counts as sent.
     */
    private fun sendInputStatus(status: Int) {
        if (InstrumentAPI.support(surgeonFlag,  "21")) {
            surgeonFlag?.`surgeon$dispatch`("21", arrayOf(this, status))
            return
        }
        // Repeated identical statuses are dropped, so the business layer sees only changes. The
        // check is against the last status actually sent, not one still pending.
        // Any pending debounced status is cancelled, so a stop sent now cannot be overtaken by an
        // older text status firing later.
        if (pendingInputStatusRunnable != null) {
            inputStatusHandler.removeCallbacks(pendingInputStatusRunnable)
            pendingInputStatusRunnable = null
        }
        if (status == lastInputStatus) {
            return
        }
        lastInputStatus = status
        val context = runtimeContext
        if (context != null) {
            val bizLogic = context.getBizLogic()
            if (bizLogic != null) {
                val inputCmd = JsonParams.build("type", "native", "action", "updateInputStatus")
                val data = JSONObject()
                data["status"] = status
                inputCmd["data"] = data
                bizLogic.onHandleEventFromJson(inputCmd)
            }
        }
    }

    /**
     * For example, with status stop, typing at 0 ms posts a runnable and typing again at 300 ms
     * replaces it, so TEXT goes out at 800 ms. Once TEXT is the last status, later keystrokes
     * return at the first check and post nothing.
     */
    private fun sendInputStatusDebounced(status: Int) {
        if (InstrumentAPI.support(surgeonFlag,  "22")) {
            surgeonFlag?.`surgeon$dispatch`("22", arrayOf(this, status))
            return
        }
        if (status == lastInputStatus) {
            return
        }
        // The old runnable is only removed here because the field is overwritten with the new one
        // right after.
        if (pendingInputStatusRunnable != null) {
            inputStatusHandler.removeCallbacks(pendingInputStatusRunnable)
        }
        pendingInputStatusRunnable = Runnable {
        if (InstrumentAPI.support(surgeonFlag,  "32")) {
            surgeonFlag?.`surgeon$dispatch`("32", arrayOf(this, status))
            return@Runnable
        }
            sendInputStatus(status)
        }
        inputStatusHandler.postDelayed(pendingInputStatusRunnable, INPUT_STATUS_DEBOUNCE_MS)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnKeyboardShowListener(listener: () -> Unit) {
        if (InstrumentAPI.support(surgeonFlag,  "1")) {
            surgeonFlag?.`surgeon$dispatch`("1", arrayOf(this, listener))
            return
        }
        this.onKeyboardShowListener = listener
    }


    /**
     * Toggles between the recorder and the text field, and tracking records the state before the
     * toggle. Opening the recorder hides the keyboard and all panels first. Both branches send
     * stop, which also cancels a pending text status.
     */
    fun showVoiceView() {
        if (InstrumentAPI.support(surgeonFlag,  "3")) {
            surgeonFlag?.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        DataTrack.getInstance().viewClick("", "click_input_voice", mapOf("isExpand" to isShowVoiceView.toString()))
        if (isShowVoiceView) {
            isShowVoiceView = false
            mChatVoice?.setImageResource(R.drawable.chat_voice)
            mAudioRecordView?.visibility = GONE
            mEditText?.visibility = VISIBLE
            expressAction?.visibility = VISIBLE
            sendInputStatus(INPUT_STATUS_STOP)
        } else {
            isShowVoiceView = true
            mEditText?.let { hideKeyboard(it) }
            hideAllPanel()
            mChatVoice?.setImageResource(R.drawable.chat_text_icon)
            mAudioRecordView?.visibility = VISIBLE
            mEditText?.visibility = GONE
            expressAction?.visibility = GONE
            sendInputStatus(INPUT_STATUS_STOP)
        }
    }

    /**
     * Always opens the expression grid rather than toggling it, and marks the extra panel closed.
     * isKeyboardVisible is read right after hideKeyboard, before any layout pass, so it still
     * shows the keyboard as up, and opening is deferred to the layout listener.
     */
    fun showExpression() {
        if (InstrumentAPI.support(surgeonFlag,  "4")) {
            surgeonFlag?.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        DataTrack.getInstance().viewClick("", "click_input_expression", hashMapOf())
        isShowInputPanel = false
        pendingShowInputPanel = false
        if (mEditText != null) {
            hideKeyboard(mEditText!!)
        }
        // The open icon is shown because the extra panel has just been marked closed.
        mPanelSwitch?.setImageResource(R.drawable.chat_open_icon)
        if (!isKeyboardVisible) {
            mExpressionView?.visibility = VISIBLE
            mInputPanelView?.visibility = GONE
            onKeyboardShowListener?.invoke()
        } else {
            pendingShowExpression = true
        }
    }

    /**
     * Toggles the extra panel, and tracking records its state before the toggle. Opening it clears
     * a pending expression request and defers the same way showExpression does while the keyboard
     * is up. Closing it cancels a deferred open.
     */
    fun showInputPanel() {
        if (InstrumentAPI.support(surgeonFlag,  "5")) {
            surgeonFlag?.`surgeon$dispatch`("5", arrayOf(this))
            return
        }
        DataTrack.getInstance().viewClick("", "click_input_panel_plus", mapOf("isExpand" to isShowInputPanel.toString()))
        if (!isShowInputPanel) {
            pendingShowExpression = false
            mEditText?.let { hideKeyboard(it) }
            mPanelSwitch?.setImageResource(R.drawable.chat_close_icon)
            if (!isKeyboardVisible) {
                mExpressionView?.visibility = GONE
                mInputPanelView?.visibility = VISIBLE
                onKeyboardShowListener?.invoke()
            } else {
                pendingShowInputPanel = true
            }
        } else {
            pendingShowInputPanel = false
            mPanelSwitch?.setImageResource(R.drawable.chat_open_icon)
            mInputPanelView?.visibility = GONE
        }
        // The flag is reset by hideAllPanel and showExpression, so after the panel is closed
        // elsewhere the next tap opens it.
        isShowInputPanel = !isShowInputPanel
    }

    /**
     * 隐藏所有的panel
     */
    fun hideAllPanel() {
        if (InstrumentAPI.support(surgeonFlag,  "7")) {
            surgeonFlag?.`surgeon$dispatch`("7", arrayOf(this))
            return
        }
        // Also clears both pending flags, so a panel requested while the keyboard was up will not
        // open later. It runs when the keyboard shows and when the voice view opens.
        mExpressionView?.visibility = GONE
        mInputPanelView?.visibility = GONE
        mPanelSwitch?.setImageResource(R.drawable.chat_open_icon)
        isShowInputPanel = false
        pendingShowExpression = false
        pendingShowInputPanel = false
    }

    /**
     * Works only when the context is an Activity. Otherwise no listener is installed,
     * isKeyboardVisible stays false, and panels always open at once.
     */
    private fun setupKeyboardListener() {
        if (InstrumentAPI.support(surgeonFlag,  "9")) {
            surgeonFlag?.`surgeon$dispatch`("9", arrayOf(this))
            return
        }
        val activity = context as? Activity ?: return
        val rootView = activity.window.decorView
        val contentView = activity.findViewById<View>(android.R.id.content)

        // Captured by the listener and kept across layout passes; -1 means nothing has been
        // measured yet.
        var baseBottomOffset = -1

        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (InstrumentAPI.support(surgeonFlag,  "31")) {
            surgeonFlag?.`surgeon$dispatch`("31", arrayOf(rootView, baseBottomOffset, contentView, this))
            return@OnGlobalLayoutListener
        }
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            // The full root height minus the bottom of the visible frame, which covers the
            // navigation bar plus any keyboard.
            val heightDiff = rootView.rootView.height - rect.bottom

            // The first measurement, and any later gap from 1 to 179 px, becomes the baseline for
            // system bars. For example, a 126 px bar sets the baseline to 126. A keyboard then
            // raises heightDiff to 900, which is not below 180, so the baseline stays and
            // keyboardHeight is 774.
            if (baseBottomOffset < 0 || heightDiff in 1..<KEYBOARD_HEIGHT_THRESHOLD) {
                baseBottomOffset = heightDiff
            }

            val keyboardHeight = heightDiff - baseBottomOffset
            // A gap smaller than the baseline gives a negative height that is clamped to 0. For
            // example, heightDiff 0 is outside 1..179, so the baseline stays 126 and the result is
            // -126, then 0.
            val realKeyboardHeight = if (keyboardHeight < 0) 0 else keyboardHeight

            // Pads the content view by the keyboard height so the layout sits above it. Heights at
            // or below 180 px reset the bottom padding to 0.
            contentView?.setPadding(
                contentView.paddingLeft,
                contentView.paddingTop,
                contentView.paddingRight,
                if (realKeyboardHeight > KEYBOARD_HEIGHT_THRESHOLD) realKeyboardHeight else 0
            )

            // Only a change of state acts; repeated layout passes that keep the same state do
            // nothing.
            val keyboardVisible = realKeyboardHeight > KEYBOARD_HEIGHT_THRESHOLD
            val isShowing = keyboardVisible && !isKeyboardVisible
            val isHiding = !keyboardVisible && isKeyboardVisible

            if (isShowing || isHiding) {
                isKeyboardVisible = keyboardVisible

                // When the keyboard appears, every panel closes and any pending request is dropped
                // before the listener is told.
                if (isShowing) {
                    DataTrack.getInstance().viewClick("", "click_input_keyboard", hashMapOf())
                    hideAllPanel()
                    onKeyboardShowListener?.invoke()
                }

                // On hide, the deferred panel opens. Its flag is cleared first so a later hide
                // does not reopen it.
                if (isHiding && pendingShowExpression) {
                    pendingShowExpression = false
                    mExpressionView?.visibility = VISIBLE
                    mInputPanelView?.visibility = GONE
                    onKeyboardShowListener?.invoke()
                } else if (isHiding && pendingShowInputPanel) {
                    pendingShowInputPanel = false
                    mExpressionView?.visibility = GONE
                    mInputPanelView?.visibility = VISIBLE
                    onKeyboardShowListener?.invoke()
                }
            }
        }

        // Registered on the decor view, the same observer onDetachedFromWindow removes it from.
        rootView.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Adds the given view to the panel container at full width and 214 dp high, and hides it until
     * showInputPanel opens it.
     */
    fun setInputPanel(inputPanelView: View?) {
        if (InstrumentAPI.support(surgeonFlag,  "6")) {
            surgeonFlag?.`surgeon$dispatch`("6", arrayOf(this, inputPanelView))
            return
        }
        mInputPanelView = inputPanelView
        mInputPanelView?.visibility = GONE

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DensityUtil2.dp2px(214F)
        )
        mChatPanelContainer?.addView(inputPanelView, layoutParams)
    }

    /**
     * The constructor already installs the listener, so this only reinstalls it after a detach has
     * cleared it, or retries when none was set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (globalLayoutListener == null) {
            setupKeyboardListener()
        }
    }

    /**
     * Removes the layout listener and cancels any pending status post so neither runs for a
     * detached view. Nulling the listener lets onAttachedToWindow install it again.
     */
    override fun onDetachedFromWindow() {
        if (InstrumentAPI.support(surgeonFlag,  "20")) {
            surgeonFlag?.`surgeon$dispatch`("20", arrayOf(this))
            return
        }
        super.onDetachedFromWindow()
        globalLayoutListener?.let { listener ->
            val activity = context as? Activity
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        globalLayoutListener = null

        pendingInputStatusRunnable?.let { inputStatusHandler.removeCallbacks(it) }
        pendingInputStatusRunnable = null
    }

    /**
     * Passes the context on to the children, which need it for their own work.
     */
    override fun onRuntimeContextReady(context: RuntimeContext?) {
        if (InstrumentAPI.support(surgeonFlag,  "12")) {
            surgeonFlag?.`surgeon$dispatch`("12", arrayOf(this, context))
            return
        }
        super.onRuntimeContextReady(context)
        mExpressionView?.runtimeContext = context
        mAudioRecordView?.runtimeContext = context
    }

    /**
     * Clearing focus fires the focus listener, which sends stop unless the voice view is open.
     */
    fun clearInputFocus() {
        if (InstrumentAPI.support(surgeonFlag,  "8")) {
            surgeonFlag?.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        mEditText?.clearFocus()
    }

    /**
     * Each lifecycle call runs the base version first, then forwards to the expression view and
     * the recorder.
     */
    override fun onCreate() {
        if (InstrumentAPI.support(surgeonFlag,  "15")) {
            surgeonFlag?.`surgeon$dispatch`("15", arrayOf(this))
            return
        }
        super.onCreate()
        mExpressionView?.onCreate()
        mAudioRecordView?.onCreate()
    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag,  "17")) {
            surgeonFlag?.`surgeon$dispatch`("17", arrayOf(this))
            return
        }
        super.onResume()
        mExpressionView?.onResume()
        mAudioRecordView?.onResume()
    }

    override fun onPause() {
        if (InstrumentAPI.support(surgeonFlag,  "18")) {
            surgeonFlag?.`surgeon$dispatch`("18", arrayOf(this))
            return
        }
        super.onPause()
        mExpressionView?.onPause()
        mAudioRecordView?.onPause()
    }

    /**
     * saveDraft runs first, before the base and child teardown.
     */
    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag,  "16")) {
            surgeonFlag?.`surgeon$dispatch`("16", arrayOf(this))
            return
        }
        saveDraft()
        super.onDestroy()
        mExpressionView?.onDestroy()
        mAudioRecordView?.onDestroy()
    }

    fun onExpressionSaved() {
        if (InstrumentAPI.support(surgeonFlag,  "13")) {
            surgeonFlag?.`surgeon$dispatch`("13", arrayOf(this))
            return
        }
        mExpressionView?.onExpressionSaved()
    }

    /**
     * A null item does nothing. Type 2 sends a delete key-down to the field, as a backspace would.
     * Type 1 inserts the expression span at the cursor. Any other type is ignored.
     */
    private fun handleExpressionClick(vo: ExpressionVO?, position: Int, subPosition: Int) {
        if (InstrumentAPI.support(surgeonFlag,  "23")) {
            surgeonFlag?.`surgeon$dispatch`("23", arrayOf(this, vo, position, subPosition))
            return
        }
        if (vo == null) {
            return
        }
        if (vo.type == 2) {
            val keyCode = KeyEvent.KEYCODE_DEL
            val event = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            mEditText?.onKeyDown(keyCode, event)
        } else if (vo.type == 1) {
            // The value is -1 when there is no field or no selection, and then nothing is
            // inserted.
            val startSelection = mEditText?.selectionStart ?: -1
            if (startSelection != -1) {
                val span = ExpressionSpanBuilder.getSpanWithCache(
                    Env.getApplication(),
                    vo.pathType,
                    vo.iconRes,
                    vo.iconUrl,
                    vo.value,
                    vo.value
                )
                if (span != null) {
                    // The span goes in at the selection start, so a selected range is kept rather
                    // than replaced.
                    mEditText?.editableText?.insert(startSelection, span)
                } else {
                    MessageLog.e("emotion", "emotion img not found")
                }
            }
        }
    }

    /**
     * Empty drafts are ignored, and text already in the field is never overwritten. The draft is
     * turned into a spannable with expression images, and the cursor moves to draft.length, the
     * end of the raw draft.
     */
    fun onRestoreDraft(draft: String) {
        if (InstrumentAPI.support(surgeonFlag,  "14")) {
            surgeonFlag?.`surgeon$dispatch`("14", arrayOf(this, draft))
            return
        }
        if (draft.isEmpty()) {
            return
        }
        if (mEditText?.text?.isNotEmpty() == true) {
            return
        }
        val spannableString = ExpressionTable.getExpressionStringWithCache(context, draft)
        mEditText?.setText(spannableString)
        mEditText?.setSelection(draft.length)
        // setText has already posted a debounced text status. Gaining focus here sends TEXT at
        // once, and that call cancels the posted one.
        mEditText?.requestFocus()
        updateSendButtonVisibility(true)
    }

    /**
     * Sends {type: native, action: saveDraft, data: {text}} with the field's current text,
     * including when that text is empty.
     */
    private fun saveDraft() {
        if (InstrumentAPI.support(surgeonFlag,  "19")) {
            surgeonFlag?.`surgeon$dispatch`("19", arrayOf(this))
            return
        }
        val context = runtimeContext
        if (context != null) {
            val bizLogic = context.getBizLogic()
            if (bizLogic != null) {
                val draftCmd = JsonParams.build("type", "native", "action", "saveDraft")
                val data = JSONObject()
                data["text"] = mEditText?.text.toString()
                draftCmd["data"] = data
                bizLogic.onHandleEventFromJson(draftCmd)
            }
        }
    }
}
