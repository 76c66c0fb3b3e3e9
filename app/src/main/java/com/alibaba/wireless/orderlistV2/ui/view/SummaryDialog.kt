/*
 * Shows summary data in a bottom sheet: a full-screen, title-less dialog that hosts a
 * SummaryCyberFragment in a child container, with a rounded 450dp panel and a close button. The
 * caller supplies the data and a bottom offset before the dialog is shown. onCreateView builds the
 * child fragment and the view, and onStart positions the window against the screen bottom. While
 * the fragment exists it listens on EventBus so a "height" event can resize the panel to the list
 * height, and adjustPosition can later lower the window.
 */
package com.alibaba.wireless.orderlistV2.ui.view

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
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.orderlistV2.ui.fragment.SummaryCyberFragment
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.android.dinamicx.view.CLipRadiusHandler
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.cart.event.OpenSummaryPopEvent
import kotlin.math.max

/** 底部弹窗-汇总Dialog */
class SummaryDialog : DialogFragment() {

    /** 汇总数据 */
    private var mSummaryData: JSONObject? = null

    /** 汇总Fragment */
    private var summeryCyberFragment: SummaryCyberFragment? = null

    /**
     * Extra bottom offset in pixels, added to the system bottom inset in initStyle outside
     * PurchaseMainActivity; adjustPosition lowers it by 48dp, not below 0.
     */
    private var mHeight: Int? = 0

    /** 设置汇总数据 */
    fun setSummaryData(data: JSONObject?) {
        // Must be called before onCreateView: with null data no child fragment is added and
        // initView never runs, so neither the background tap nor the close button dismisses the
        // dialog.
        mSummaryData = data
    }

    fun setHeight(height: Int) {
        mHeight = height
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.DialogFullScreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_summary_bottom_orderlist_v2,
            container,
            false
        )
        // 使用汇总数据初始化Fragment
        mSummaryData?.let { data ->
            summeryCyberFragment = SummaryCyberFragment.newInstance(data)
            // initView runs inside the apply block, before commit, but it only changes the
            // inflated view, so calling it before the transaction commits has no effect on the
            // result.
            childFragmentManager.beginTransaction().apply {
                this.replace(R.id.dialog_summary_fragment, summeryCyberFragment!!)
                addToBackStack(null)
                initView(view)
            }.commit()
        }


        return view
    }

    override fun onStart() {
        super.onStart()
        // 设置Dialog样式
        initStyle()
    }

    /** 初始化Dialog样式 */
    private fun initStyle() {
        // Runs on every onStart, so the window size and y offset are recomputed from mHeight each
        // time the dialog becomes visible again.
        dialog?.window?.let { window ->
            // 设置全屏尺寸
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 设置边距
            window.decorView.setPadding(0, 0, 0, 0)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Without dim and with FLAG_NOT_TOUCH_MODAL, touches outside the window's bounds go to
            // the windows behind it instead of being consumed.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // context 为 PurchaseMainActivity 时，底部固定偏移 60dp
                if (context?.javaClass?.simpleName?.contains("PurchaseMainActivity") == true) {
                    height = DensityUtil2.getScreenHeight()
                    this.y = DensityUtil2.dp(60f)
                } else { // 获取实际系统底部偏移量
                    height = DensityUtil2.getScreenHeight()
                    val actualBottomOffset = getActualSystemBottomInset()
                    // Example: if mHeight is 200, the inset is 120 and dp(1f) returns 3, y is 200
                    // + 120 - 3 = 317.
                    this.y = ((mHeight?:0)+ actualBottomOffset - DensityUtil2.dp(1f))
                }
                // With BOTTOM gravity, y is a distance measured up from the screen's bottom edge,
                // so a larger y raises the dialog.
                gravity = Gravity.BOTTOM
            }
        }
    }

    /** 适配Dialog */
    private fun initView(view: View) {
        // 点击背景关闭
        view.setOnClickListener { dismiss() }

        // 设置内容容器高度与圆角
        (view.findViewById<View>(R.id.dialog_summary_fragment) as? FrameLayout)?.let { fl ->
            // 1. 获取当前的布局参数 (RelativeLayout.LayoutParams)
            val layoutParams = fl.layoutParams as? RelativeLayout.LayoutParams
            // 2. 添加对齐规则 (底部对齐)
            layoutParams?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            // 3. 设置高度 (450dp)
            layoutParams?.height = DensityUtil2.dp(450f)

            // 4. 将修改后的参数重新应用
            fl.layoutParams = layoutParams


            // 设置圆角
            CLipRadiusHandler().apply {
                setRadius(fl, DensityUtil2.dp(12f).toFloat(), DensityUtil2.dp(12f).toFloat(), 0F, 0F)
            }
        } ?: return

        // 设置关闭按钮点击事件
        (view.findViewById<View>(R.id.popup_close_button) as? ImageView)?.let { iv ->
            iv.setOnClickListener { dismiss() }

            // 设置宽高
            iv.layoutParams = iv.layoutParams.apply {
                width = DensityUtil2.dp(30f)
                height = DensityUtil2.dp(30f)
            }

            // 设置margin
            (iv.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                0,
                DensityUtil2.dp(10f),
                DensityUtil2.dp(10f),
                0
            )
        }

    }

    /**
     * The isRegistered check keeps a second onCreate from registering twice, which EventBus
     * rejects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy pairs with onCreate, so events can still arrive while no view
        // exists; setHeight then finds no container and does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: OpenSummaryPopEvent) {
        // Any other purchaseType is ignored.
        if ("height" == event.purchaseType) {
            setHeight()
        }
    }

    private fun setHeight() {
        (view?.findViewById<View>(R.id.dialog_summary_fragment) as? FrameLayout)?.let { fl ->
            // 1. 获取当前的布局参数 (RelativeLayout.LayoutParams)
            val layoutParams = fl.layoutParams as? RelativeLayout.LayoutParams
            // 2. 设置高度：列表高度（至少 350dp），无列表高度时为 450dp
            layoutParams?.height = summeryCyberFragment?.getRvHeight()?.let {
                // Example: if the list is 900px and dp(350f) is 1050, the height is 1050; if the
                // fragment or its list height is null, the height is 450dp.
                max(it, DensityUtil2.dp(350f))
            } ?: DensityUtil2.dp(450f)
            // 3. 将修改后的参数重新应用
            fl.layoutParams = layoutParams
        }
    }

    /** 将弹窗底部偏移减少 48dp（不小于 0），并相应增加高度 */
    fun adjustPosition() {
        dialog?.window?.let { window ->
            val attributes = window.attributes
            val collapsedY = DensityUtil2.dp(48f)
            // 调整后的 Y 值不小于 0
            val standardCollapsedY = 0
            // Example: y 300 and collapsedY 144 give 156 and a difference of 144, so the height
            // grows by 144; y 100 clamps to 0 and the height grows by only 100.
            val currentStandardY = max(attributes.y - collapsedY, standardCollapsedY)
            val standardDifference = attributes.y - currentStandardY
            attributes.height = attributes.height + standardDifference
            attributes.y = currentStandardY
            // The stored offset is reduced by the full 48dp (not below 0), even when y was clamped
            // at 0, so a later initStyle places the window lower than before.
            mHeight=mHeight?.let { max(it - collapsedY, 0) }
            window.attributes = attributes
        }
    }

    /**
     * 内部辅助方法：获取系统底部偏移量
     */
    private fun getActualSystemBottomInset(): Int {
        // Stays 0 when there is no activity, or when the root insets are not available yet because
        // the decor view is not attached.
        var result = 0
        activity?.window?.decorView?.let { decorView ->
            val insets = ViewCompat.getRootWindowInsets(decorView)
            if (insets != null){
                result = insets.systemWindowInsetBottom
            }
        }
        return result
    }

}
