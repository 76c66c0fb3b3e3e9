/*
 * Bottom bar for an AI chat screen, holding a horizontal list of suggested instruction labels, a
 * text input, a voice button and a clear button, and reporting user actions to a host container as
 * named JSON events through fireEvent. The host must call setContentData first, because the
 * container, voice view, unfocus layer and activity stay null until then and the calls that use
 * them do nothing. getTipRequestData fetches the label list and fills the adapter. Label taps and
 * typed input both go through sendTextMessage and differ only in actionType. showSpeechPage, set
 * through setVoiceViewShow, decides whether label taps are accepted.
 */
package com.alibaba.wireless.yuanbao.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.widget.viewpager2.ViewPager2RecyclerView
import com.alibaba.wireless.yuanbao.adapter.BottomLabAdapter
import com.alibaba.wireless.yuanbao.common.KeyboardUtils
import com.alibaba.wireless.yuanbao.common.SPYuanBaoHelper
import com.alibaba.wireless.yuanbao.container.IContainer
import com.alibaba.wireless.yuanbao.util.AIBussiness
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the adapter's click callback so that label taps reach onItemClick.
 */
class MelviTroBottomBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    BottomLabAdapter.OnItemClickListener {

    private var mRootView: View? = null
    private var fraBottom: FrameLayout? = null
    private var relBottemLab: ViewPager2RecyclerView? = null
    private var relShowdow: RelativeLayout? = null
    private var editInput: EditText? = null
    private var aiImageVoice: ImageView? = null
    private var aiClean: ImageView? = null
    /**
     * Overlay that absorbs taps on the bar while visible; setFrmIsUnClick and the voice button
     * change its visibility.
     */
    private var frmCickable: FrameLayout? = null
    private var imageFirstGuide: AlibabaImageView? = null

    companion object {
        const val aiIconUrl =
            "https://gw.alicdn.com/imgextra/i4/O1CN01xvBANu24WL39jwRGM_!!6000000007398-1-tps-192-192.gif"
        const val cleanGuideUrl =
            "https://gw.alicdn.com/imgextra/i2/O1CN01mAI7UB1lfygVtNffL_!!6000000004847-2-tps-976-192.png"
        const val tipsBgUrl =
            "https://gw.alicdn.com/imgextra/i1/O1CN01fQ97Nv2426udoYeEp_!!6000000007332-2-tps-750-72.png"
    }

    private var imageService: ImageService? = null

    private var adapter: BottomLabAdapter? = null
    /**
     * Blocks repeated sends: it is set when a send starts and cleared 2000 ms later, or cleared at
     * once if the input is empty.
     */
    private var iRepeat: Boolean? = false
    /**
     * Both are stored by getTipRequestData and added to click tracking only when non-null.
     */
    private var utScene: String? = null
    private var utOfferId: String? = null
    /**
     * While true, onItemClick ignores taps and the overlay tap shows no toast.
     */
    private var showSpeechPage: Boolean? = false
    private var mContainer: IContainer? = null
    private var voiceResult: VoiceResultView? = null
    private var showUnfocus: FrameLayout? = null
    private var aiactivity:Activity? = null
    /**
     * Runs during construction, so the child views exist before any public method is called.
     */
    init {
        initBottomBarView()
    }

    /**
     * attachToRoot is true, so the inflated layout becomes a child of this FrameLayout; initData
     * must run after the lookups because it uses the found views.
     */
    private fun initBottomBarView() {
        mRootView = LayoutInflater.from(context).inflate(
            R.layout.layout_melvitro_bottom_bar,
            this,
            true
        )

        imageService = ServiceManager.get(ImageService::class.java)
        fraBottom = findViewById(R.id.fra_bottom)
        relBottemLab = findViewById(R.id.rey_bottom_title)
        relShowdow = findViewById(R.id.rel_showdow)
        editInput = findViewById(R.id.edit_input)
        aiImageVoice = findViewById(R.id.ai_image_recorde)
        aiClean = findViewById(R.id.ai_clean)
        imageFirstGuide = findViewById(R.id.image_first_guide)
        frmCickable = findViewById(R.id.frl_clickable)
        initData()
    }

    private fun initData() {
        adapter = BottomLabAdapter(context)
        adapter?.setOnItemClickListener(this)

        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        (relBottemLab?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        // Label spacing is 8 dp converted to pixels.
        relBottemLab?.addItemDecoration(AiSpaceItemDecoration(DisplayUtil.dipToPixel(8f)))
        relBottemLab?.setLayoutManager(linearLayoutManager)
        relBottemLab?.adapter = adapter


        // The overlay only warns with a toast when the speech page is not shown; otherwise the tap
        // is absorbed silently.
        frmCickable?.setOnClickListener {
            if (showSpeechPage != true) {
                ToastUtil.showToast("正在回答中，请稍后再试")
            }
        }
        // Clearing is handed to the container as a clear-history event with an empty JSON object.
        aiClean?.setOnClickListener {
            mContainer?.fireEvent("ai_melvitro_global_event_clearhistory", "{}")
        }

        // Tapping the guide saves it as seen, so setFirstOpenGuide will not show it again.
        imageFirstGuide?.setOnClickListener {
            SPYuanBaoHelper.setBoolean(context, "showCleanGuide", true)
            imageFirstGuide?.visibility = View.GONE
        }
        // Entering voice mode shows the voice result view, the overlay and the unfocus layer, and
        // hides the labels. It then hides the keyboard through the stored activity before starting
        // speech.
        aiImageVoice?.setOnClickListener {
            voiceResult?.visibility = View.VISIBLE
            frmCickable?.visibility = View.VISIBLE
            showUnfocus?.visibility = View.VISIBLE
            relBottemLab?.visibility = View.GONE
            aiactivity?.let { it1 -> hideKeyboard(it1) }
            voiceResult?.initSpeech()
        }

        // Reacts to both the IME send action and the Enter key; returning true consumes the event.
        editInput?.setOnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Example: two Enter presses 500 ms apart send once, because the second press
                // finds iRepeat true and is only consumed.
                if (iRepeat != true) {
                    iRepeat = true
                    val strValue = editInput?.text.toString().trim()
                    // Whitespace-only input trims to empty and releases the guard, so the next
                    // send is not blocked.
                    if (TextUtils.isEmpty(strValue)) {
                        iRepeat = false
                        return@setOnEditorActionListener true
                    }
                    // The text is sent with actionType "text" before the field is cleared, and the
                    // clearing is deferred by 100 ms.
                    sendTextMessage(strValue, "text")

                    // 清空输入框
                    Handler_.getInstance().postDelayed(Runnable {
                        editInput?.setText("")
                    }, 100)

                    // 收起键盘
                    val imn = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Uses the window token of the editor that raised the action.
                    imn.hideSoftInputFromWindow(v.windowToken, 0)
                    Handler_.getInstance().postDelayed(Runnable {
                        iRepeat = false
                    }, 2000)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    fun setContentData(iContainer: IContainer?
                       , voiceView: VoiceResultView?
                       , showUnfocusView:FrameLayout?
    , activity: Activity?) {
        // These references are only stored here; nothing is read from them at this point.
        mContainer = iContainer
        voiceResult = voiceView
        showUnfocus = showUnfocusView
        aiactivity = activity
    }

    /**
     * Only brings the labels back; the voice button and an empty response hide them.
     */
    fun setTipsViewVisible() {
        relBottemLab?.visibility = View.VISIBLE
    }

    /**
     * The flag is saved before the guide is shown, so the guide appears only once. It then hides
     * itself after 3000 ms unless tapped earlier.
     */
    fun setFirstOpenGuide() {

        if (!SPYuanBaoHelper.getBoolean(context, "showCleanGuide")) {
            SPYuanBaoHelper.setBoolean(context, "showCleanGuide", true)
            imageService?.bindImage(
                imageFirstGuide,
                cleanGuideUrl
            )
            imageFirstGuide?.visibility = View.VISIBLE
            Handler_.getInstance().postDelayed(object : Runnable {
                override fun run() {
                    imageFirstGuide?.visibility = View.GONE
                }
            }, 3000)
        }
    }

    fun setVoiceViewShow(showPage: Boolean?) {
        showSpeechPage = showPage
    }

    /**
     * Always shows the bottom container. Only STATE_EXPANDED also fires a scroll event whose JSON
     * is {"location":"top"}; other states send nothing.
     */
    fun updateViewUI(newState: Int) {
        showViewFromBottom()
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            var hashMap = HashMap<String, String>()
            hashMap.put("location", "top")
            mContainer?.fireEvent(
                "ai_melvitro_global_event_scrollow",
                JSON.toJSONString(hashMap)
            )
        }
    }

    /**
     * Both null and false hide the overlay.
     */
    fun setFrmIsUnClick(unClick: Boolean?) {
        if (unClick == true) {
            frmCickable?.visibility = View.VISIBLE
        } else {
            frmCickable?.visibility = View.GONE
        }
    }

    /**
     * Focuses the input first, so the SHOW_IMPLICIT request targets a focused view.
     */
    fun setEditInputFouce() {
        editInput?.requestFocus()
        val imm = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        imm!!.showSoftInput(editInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Tracks the click with showText, plus scene and offerId when they are set, then sends the
     * label text with actionType "recommend".
     */
    override fun onItemClick(positoin: Int, showText: String?) {
        if (showSpeechPage == true) return
        var hashMap = HashMap<String, String>()
        hashMap.put("showText", showText.toString())
        utScene?.let {
            hashMap.put("scene", it)
        }
        utOfferId?.let {
            hashMap.put("offerId", it)
        }
        DataTrack.getInstance().viewClick(
            "",
            "ai_melvitro_bottominstruction_click",
            hashMap
        )
        sendTextMessage(showText, "recommend")
    }

    /**
     * Builds {"actionType":…, "text":…}; a null argument becomes the string "null" through
     * toString.
     */
    fun sendTextMessage(showText: String?, actionType: String?) {
        var hashMap = HashMap<String, String>()
        hashMap.put("actionType", actionType.toString())
        hashMap.put("text", showText.toString())
        mContainer?.fireEvent(
            "ai_melvitro_global_event_sendtext",
            JSON.toJSONString(hashMap)
        )
    }

    /**
     * Registers a keyboard height listener that moves framRoot above the keyboard. For a positive
     * height the bottom margin is animated from 0 to that height over 300 ms, with the update
     * listener writing the margin on every frame; for example, 800 goes 0 to 800. A height of 0
     * resets the margin right away without animation.
     */
    fun setKeyboardStatus(framRoot:FrameLayout?,activity:Activity){
        KeyboardUtils.registerKeyboardHeightListener(activity, object :
            KeyboardUtils.OnKeyboardHeightListener {
            override fun onKeyboardHeightChanged(keyboardHeight: Int) {
                if (keyboardHeight > 0) {
                    val animator = ObjectAnimator.ofInt(
                        framRoot,
                        "layout_bottomMargin",
                        0,
                        keyboardHeight
                    )
                    animator.duration = 300 // 动画时长

                    // 设置动画更新监听器
                    animator.addUpdateListener { animation ->
                        val animatedValue = animation.animatedValue as Int
                        val layoutParams =
                            framRoot?.layoutParams as MarginLayoutParams
                        layoutParams.bottomMargin = animatedValue
                        framRoot?.layoutParams = layoutParams
                    }

                    animator.start()
                } else {
                    val layoutParams = framRoot?.layoutParams as MarginLayoutParams
                    layoutParams.bottomMargin = keyboardHeight
                    framRoot?.layoutParams = layoutParams
                }
            }
        })
    }

    /**
     * The keyboard is hidden only if some view holds focus, using that view's window token.
     */
    fun hideKeyboard(activity: Activity) {
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 获取当前获取焦点的View对象，判断是否有软键盘
        val view = activity.getCurrentFocus()
        if (view != null) {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    private fun showViewFromBottom() {
        fraBottom?.visibility = View.VISIBLE
    }

    /**
     * Stores scene and offerId first, so later label clicks carry them even if the request fails.
     */
    fun getTipRequestData(scene: String?, offerId: String?) {
        utScene = scene
        utOfferId = offerId
        AIBussiness.requestBottomMtop(scene, offerId, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                netResult.let {
                    // A network or API failure leaves the current labels unchanged.
                    if (!it.isSuccess || !it.isApiSuccess) {
                        return
                    }
                    val data = it.data as MtopResponseData
                    val dataMap: MutableMap<String, Any> = data.data
                    // If the key is missing nothing changes. Otherwise the list is copied and the
                    // update is posted: a non-empty list replaces the adapter data and an empty
                    // one hides the label row.
                    if (dataMap.containsKey("bottomInstructionList")) {
                        val bottomInstructionList = dataMap["bottomInstructionList"]
                        val dataEntities = ArrayList<JSONObject>()
                        dataEntities.clear()
                        dataEntities.addAll(bottomInstructionList as Collection<JSONObject>)

                        Handler_.getInstance().post(Runnable {

                            if (dataEntities.size > 0) {
                                adapter?.setData(dataEntities)
                            } else {
                                relBottemLab?.visibility = View.GONE
                            }

                        })
                    }
                }
            }

            // Progress updates are ignored.
            override fun onProgress(message: String, current: Int, total: Int) {

            }
        })
    }
}
