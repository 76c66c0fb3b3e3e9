/*
 * Shows coupon details in a full-screen dialog whose bottom panel hosts a CouponDetailFragment
 * built from the JSON given to newInstance. onCreateDialog makes a title-less dialog. onCreateView
 * inflates the layout, puts the fragment into the dialog_summary_fragment container through the
 * child fragment manager and wires the views in initView. onStart then stretches the window over
 * the whole screen. The panel takes 70% of the screen height, and tapping the mask or any close
 * control dismisses the dialog.
 */
package com.alibaba.wireless.orderlistV2.ui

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
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.orderlistV2.ui.fragment.CouponDetailFragment
import com.alibaba.wireless.util.DensityUtil
import com.taobao.android.dinamicx.view.CLipRadiusHandler

class CouponDetailDialog : DialogFragment() {
    /**
     * Coupon JSON set only by newInstance and handed unchanged to
     * CouponDetailFragment.newInstance, so it is null if the dialog is built another way.
     */
    private var mData: JSONObject? = null
    private var couponDetailFragment: CouponDetailFragment? = null
    companion object{
        @JvmStatic
        fun newInstance(data: JSONObject): CouponDetailDialog {
            val dialog = CouponDetailDialog()
            dialog.mData = data
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the DialogFullScreen theme, and the no-title request is made before any content is
        // set, as the window requires.
        val dialog = Dialog(requireContext(), R.style.DialogFullScreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon_detail_layout, container, false)

        // 创建CouponDetailFragment
        couponDetailFragment = CouponDetailFragment.newInstance(mData)
        // The child fragment manager ties the coupon fragment's lifecycle to this dialog rather
        // than to the host activity.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.dialog_summary_fragment, couponDetailFragment!!)
        fragmentTransaction.addToBackStack(null)
        // initView sets up the container's rules and height before the transaction is committed.
        initView(contentView)
        fragmentTransaction.commit()
        return contentView
    }

    override fun onStart() {
        super.onStart()
        initStyle()
    }

    private fun initStyle() {
        val dialog = getDialog()
        // The window exists only once the dialog has been created, so this runs in onStart and
        // does nothing without a dialog.
        val window = dialog?.window ?: return
        // 设置宽高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 移除padding，实现全屏效果
        window.decorView.setPadding(0, 0, 0, 0)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 沉浸式状态栏
        window.statusBarColor = Color.TRANSPARENT
        // Together with the transparent status bar colour, content is laid out behind the status
        // bar while the insets stay stable.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // 取消背景变暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Full width and height with bottom gravity and zero y offset keep the window pinned to
        // the bottom edge.
        val attributes = window.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.y = 0
        attributes?.gravity = Gravity.BOTTOM
        window.attributes = attributes
    }

    private fun initView(contentView: View) {
        val dialogSummaryMaskView = contentView.findViewById<View>(R.id.summary_dialog_mask)
        val couponCloseView = contentView.findViewById<View>(R.id.coupon_close)
        val headerContainerView = contentView.findViewById<View>(R.id.headerContainer)

        // 消费头部点击，不关闭弹窗
        headerContainerView.setOnClickListener { }
        // Tapping the area outside the panel closes the dialog.
        dialogSummaryMaskView.setOnClickListener { dismiss() }
        couponCloseView.setOnClickListener { dismiss() }

        // 初始化FrameLayout布局
        val frameLayout = contentView.findViewById<View>(R.id.dialog_summary_fragment) as? FrameLayout ?: return

        // 设置Fragment区域的LayoutParams
        val layoutParams = frameLayout.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // The panel is 70% of the screen height, e.g. 2000 becomes 1400.
        layoutParams?.height = (DensityUtil.getScreenHeight() * 0.7).toInt()
        frameLayout.layoutParams = layoutParams
        // 设置圆角
        val clipRadius = CLipRadiusHandler()
        clipRadius.setRadius(headerContainerView, DensityUtil.dipToPixel(12f),
            DensityUtil.dipToPixel(12f), 0f, 0f);

        // popup_close_button_v2 图标按钮
        val popupCloseButton = contentView.findViewById<View>(R.id.popup_close_button_v2) as? ImageView ?: return
        popupCloseButton.setOnClickListener { dismiss() }
        val popupCloseLayoutParams = popupCloseButton.layoutParams
        popupCloseLayoutParams.width = DensityUtil.dipToPixel(30f)
        popupCloseLayoutParams.height = DensityUtil.dipToPixel(30f)
        popupCloseButton.layoutParams = popupCloseLayoutParams
        // 调整图标上边距和右边距
        val popupCloseLayoutParams2 = popupCloseButton.layoutParams
        // The cast yields null, and no margins are set, when the parent does not use margin layout
        // params.
        val marginLayoutParams = popupCloseLayoutParams2 as? ViewGroup.MarginLayoutParams
        marginLayoutParams?.setMargins(0,DensityUtil.dipToPixel(10f), DensityUtil.dipToPixel(10f),0)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
