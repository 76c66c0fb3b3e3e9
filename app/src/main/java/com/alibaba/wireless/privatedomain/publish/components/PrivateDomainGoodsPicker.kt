/*
 * Lets the user link a goods item and pick a visibility scope before publishing. The layout offers
 * two buttons: one opens PrivateDomainScopeChoicePanel, whose confirm callback writes the chosen
 * label into watchScopeTextView; the other opens a GoodsSelectedDialog. The selection comes back
 * as a SelectGoodsEvent over EventBus and is stored in the companion's lastChoiceGoods, which
 * every instance shares, and its image is shown. check(), offerId and watchScope read that state
 * at publish time. Bus registration follows construction and window attach/detach.
 */
package com.alibaba.wireless.privatedomain.publish.components

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.privatedomain.moments.event.SelectGoodsEvent
import com.alibaba.wireless.util.ToastUtils
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import service.ServiceLocator

// 私域发布选择商品及可见范围组件
class PrivateDomainGoodsPicker : LinearLayout, CheckRulesInterface {
    /**
     * Resolved once per instance from ServiceLocator when the view is constructed.
     */
    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    /**
     * Assigned only after the goods button is clicked, which is why onEvent tests isInitialized
     * before dismissing.
     */
    private lateinit var dialog: GoodsSelectedDialog
    private var watchScopeTextView: TextView? = null
    private var btnGoodsChoice: View? = null
    private var btnScopeChoice: View? = null
    private var root: View? = null
    private var goodsImage: ImageView? = null
    private var goodsChoiceHint: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflated without a parent, so the XML root's layout params are dropped and addView gives
        // it default ones.
        root = LayoutInflater.from(context).inflate(R.layout.private_domain_goods_choice, null)
        addView(root)
        btnScopeChoice = root!!.findViewById(R.id.btn_next_scope)
        btnGoodsChoice = root!!.findViewById(R.id.btn_next_relative)
        watchScopeTextView = root!!.findViewById(R.id.watch_scope_text)
        goodsImage = root!!.findViewById(R.id.img_goods)
        goodsChoiceHint = root!!.findViewById(R.id.goods_choice_hint)
        btnScopeChoice!!.setOnClickListener { showGoodsChoicePanel() }
        btnGoodsChoice!!.setOnClickListener { showGoodsSelectedDialog() }
        EventBus.getDefault().register(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Construction already registers, so the guard only re-registers a view that was detached
        // and attached again, avoiding double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Once detached, the view stops receiving SelectGoodsEvent until it is attached again.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    private fun setGoodsImageUrl(url: String?) {
        // A null or empty URL changes nothing, so any earlier image and the hidden hint stay as
        // they are.
        if ("" != url && url != null) {
            imageService.bindImage(goodsImage!!, url)
            goodsImage!!.visibility = VISIBLE
            // INVISIBLE rather than GONE keeps the hint's space, so the image does not shift the
            // layout.
            goodsChoiceHint!!.visibility = INVISIBLE
        }
    }

    private fun showGoodsChoicePanel() {
        // The panel starts from the label currently shown; the host context must be an Activity or
        // the cast throws ClassCastException.
        val panel = PrivateDomainScopeChoicePanel(object : PrivateDomainScopeChoicePanel.ConfirmInterface {
            override fun confirm(watchScope: String) {
                watchScopeTextView!!.text = watchScope
            }
        }, getContext() as Activity, R.style.choose_pic_dialog, watchScopeTextView!!.text.toString())
        panel.show()
    }

    private fun showGoodsSelectedDialog() {
        // Each click builds a new dialog; the field keeps only the latest one, which is the one
        // onEvent dismisses.
        dialog = GoodsSelectedDialog(getContext() as Activity, R.style.choose_pic_dialog)
        dialog.show()
    }

    override fun check(): Boolean {
        // Passes only once a selection carrying a non-empty offerId has arrived.
        if (TextUtils.isEmpty(offerId)) {
            ToastUtils.showToastSafe(0, "请关联商品", false)
            return false
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(data: SelectGoodsEvent) {
        // Runs on the main thread because it touches the dialog and views; the dialog is only
        // dismissed if this picker has shown it.
        if (::dialog.isInitialized) dialog.dismiss()
        // Close events leave lastChoiceGoods untouched, so an earlier selection survives.
        if (data.isClose) {
            if (::dialog.isInitialized) dialog.dismiss()
            return
        }
        // Replaces the shared selection; an event without params or a "data" object sets it to
        // null, clearing offerId but leaving the old image shown.
        lastChoiceGoods = data.params?.getJSONObject("data")
        setGoodsImageUrl(if (lastChoiceGoods != null) lastChoiceGoods!!.getString("imageUrl") else null)
    }

    /**
     * Maps the label to a publish value: PUBLIC_SCOPE_TEXT gives "public", while VIP_SCOPE_TEXT or
     * any other text gives "all".
     */
    val watchScope: String
        get() = if (PrivateDomainScopeChoicePanel.PUBLIC_SCOPE_TEXT == watchScopeTextView!!.text.toString()) "public" else "all"
    val offerId: String?
        get() = if (lastChoiceGoodsData != null) lastChoiceGoodsData!!.getString("offerId") else null

    companion object {
        /**
         * Held in the companion, so it outlives any single picker and is seen by all of them.
         */
        var lastChoiceGoods: JSONObject? = null
        val lastChoiceGoodsData: JSONObject?
            get() = lastChoiceGoods
    }
}
