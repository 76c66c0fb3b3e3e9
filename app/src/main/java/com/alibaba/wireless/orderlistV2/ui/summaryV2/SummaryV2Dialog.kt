/*
 * Shows a shopping-cart summary as a full-screen, bottom-anchored dialog that hosts
 * SummaryCyberFragmentV2 in a rounded panel over a tappable mask. The caller must call
 * setUIDataModel, and optionally setHeight and set bottomNavHeight, before the view is created.
 * Without a data model, onCreateView inflates the layout but adds no child fragment and wires no
 * clicks. The model reaches the child through ShopCartCache, under a key built from its identity
 * hash. EventBus delivers two events on the main thread: one resizes the panel from the child's
 * list height, and the other asks the child to refresh.
 */
package com.alibaba.wireless.orderlistV2.ui.summaryV2

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.alibaba.wireless.R
import com.alibaba.wireless.orderlistV2.UltronUtils
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.ui.fragment.SummaryCyberFragmentV2
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.android.dinamicx.view.CLipRadiusHandler
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import de.greenrobot.event.EventBus
import app.cart.event.OpenSummaryPopEvent
import app.cart.event.PlusCardStub
import cache.ShopCartCache
import kotlin.math.max

class SummaryV2Dialog : DialogFragment() {
    private var dataModel: ShopCartViewModel? = null
    private var summeryCyberFragment: SummaryCyberFragmentV2? = null

    /**
     * Offset in pixels, set by the public setHeight. When the host is not PurchaseMainActivity,
     * initStyle adds bottomNavHeight to it to lift the window. It stays 0 if setHeight is never
     * called.
     */
    private var mHeight = 0

    private var actualHeight: Int? = null

    /**
     * Makes the window full-screen, transparent under the status bar, undimmed and
     * non-touch-modal, then offsets it from the bottom. It runs from onStart and again on every
     * inset callback, so the y offset tracks the largest bottomNavHeight seen.
     */
    private fun initStyle() {
        dialog?.window?.let { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.decorView.setPadding(0, 0, 0, 0)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // The host is detected by the simple name of the context's class; on a match the
                // offset is a fixed 60dp.
                if (context?.javaClass?.simpleName?.contains("PurchaseMainActivity") == true) {
                    height = DensityUtil2.getScreenHeight()
                    y = DensityUtil2.dp2px(60f)
                } else {
                    height = DensityUtil2.getScreenHeight()
                    // Example: mHeight 300, bottomNavHeight 120 and 1dp = 3px give y = 417. With
                    // BOTTOM gravity, y raises the window that many pixels above the screen
                    // bottom.
                    y = mHeight + bottomNavHeight - DensityUtil2.dp2px(1f)
                }
                gravity = Gravity.BOTTOM
                window.attributes = this
            }
        }
    }


    /**
     * Navigation bar inset in pixels. The inset listener only ever raises it, keeping the largest
     * value reported.
     */
    var bottomNavHeight: Int = 0

    fun setHeight(height: Int) {
        // Adds 60 converted by DXScreenTool.ap2px to the given height, so setHeight(0) still
        // yields a nonzero offset.
        mHeight = height + DXScreenTool.ap2px(AppUtil.getApplication(), 60f)
    }

    private fun initView(view: View) {
        view.findViewById<View>(R.id.summary_dialog_mask).setOnClickListener {
            dismiss()
        }

        // Returns early, skipping the close button setup, if the container is not a FrameLayout.
        val frameLayout = view.findViewById<View>(R.id.dialog_summary_fragment) as? FrameLayout ?: return
        val layoutParams = frameLayout.layoutParams as? RelativeLayout.LayoutParams

        layoutParams?.apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // Initial panel height is 450dp until an OpenSummaryPopEvent resizes it.
            height = DensityUtil2.dp2px(450f)
        }
        frameLayout.layoutParams = layoutParams
        val clip = CLipRadiusHandler()
        // Passes 12dp for the first two radii and 0 for the last two.
        clip.setRadius(frameLayout,
        DensityUtil2.dp2px(12f).toFloat(), DensityUtil2.dp2px(12f).toFloat(),0f,0f)

        val closeButton = view.findViewById<View>(R.id.popup_close_button_v2) as? ImageView ?: return
        closeButton.setOnClickListener {
            dismiss()
        }
        closeButton.layoutParams = closeButton.layoutParams.apply {
            width = DensityUtil2.dp2px(30f)
            height = DensityUtil2.dp2px(30f)
        }
        (closeButton.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
            0, DensityUtil2.dp2px(10f), DensityUtil2.dp2px(10f), 0
        )
    }

    /**
     * Resizes the panel to the child's list height, with a floor of 350dp. If the child fragment
     * or its height is null, it falls back to 450dp. Example: a 600px list with 350dp = 1050px
     * gives 1050px.
     */
    private fun setHeight() {
        val frameLayout = view?.findViewById<View>(R.id.dialog_summary_fragment) as? FrameLayout
        if (frameLayout != null) {
            val layoutParams = frameLayout.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.let {
                it.height = summeryCyberFragment?.getRvHeight()?.let { it ->
                    max(it, DensityUtil2.dp2px(350f))
                } ?: run {
                    DensityUtil2.dp2px(450f)
                }
            }
            frameLayout.setLayoutParams(layoutParams)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard keeps a repeated onCreate from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.DialogFullScreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_summary_new_cyber_v2_layout, container, false)

        dataModel?.let { model ->
            UltronUtils.setWindowInsetListener(view, object : UltronUtils.InsetCallback {
                override fun onInset(height: Int) {
                    // Keeps the largest inset reported, then reapplies the window style so the y
                    // offset includes it.
                    bottomNavHeight = max(bottomNavHeight, height)
                    initStyle()
                }
            })

            // 将 dataModel 保存到缓存中，并获取 key
            val cacheKey = "summary_vm_${System.identityHashCode(model)}"
            ShopCartCache.put(cacheKey, model)

            // 使用 cacheKey 创建 SummaryCyberFragmentV2 实例
            summeryCyberFragment = SummaryCyberFragmentV2.newInstance(cacheKey)

            childFragmentManager.beginTransaction().apply {
                summeryCyberFragment?.let {
                    replace(R.id.dialog_summary_fragment, it)
                }
                addToBackStack(null)
                // initView runs before commit, so clicks and panel sizing are set up while the
                // fragment replace is still pending.
                initView(view)
                commit()
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes the cached model only when the arguments hold a cache_key. It then unregisters from
     * EventBus so the dialog stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 获取缓存的 key
        val cacheKey = arguments?.getString("cache_key")
        if (cacheKey != null) {
            // 从缓存中移除 key 对应的 ViewModel
            ShopCartCache.removeEntry(cacheKey)
        }
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStart() {
        super.onStart()
        initStyle()
    }

    fun setUIDataModel(dataModel: ShopCartViewModel?) {
        this.dataModel = dataModel
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    fun onEvent(event: OpenSummaryPopEvent) {
        // Only events whose purchaseType is "height" trigger a resize; all others are ignored.
        if ("height" != event.purchaseType) {
            return
        }
        setHeight()
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    fun onEvent(event: PlusCardStub) {
        // Does nothing if the child fragment was never created, which happens when no data model
        // was set.
        summeryCyberFragment?.updatePage()
    }
}
