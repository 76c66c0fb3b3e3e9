/*
 * A full-width popup that hosts a RightCityView with reset and confirm buttons. setData must run
 * before either button is pressed, because both handlers read the lateinit cityFilterBean. Each
 * button takes the selected areas from the city view (reset() or submit()), passes them to
 * onSubmit with the bean and a flag that is true only for reset, then dismisses. Tapping the
 * background view dismisses without calling onSubmit.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.taobao.android.dinamic.property.ScreenTool
import com.taobao.application.common.ApmManager

public class LocationFilterPopWindow(context: Context, private val onSubmit: (ArrayList<ImageFilterBean>, ImageFilterBean, Boolean) -> Unit) : PopupWindow(context){

    /**
     * This is a var because getActivity can replace a PageContext with its base context after
     * construction.
     */
    var context: Context = context

    private lateinit var cityView: RightCityView
    private lateinit var resetBtn: TextView
    private lateinit var confirmBtn: TextView

    private lateinit var bgView: View

    private lateinit var cityFilterBean: ImageFilterBean

    init {
        val view = LayoutInflater.from(this.context).inflate(R.layout.quick_image_filter_city_pop, null)
        cityView = view.findViewById<RightCityView>(R.id.pop_window_cityview)

        resetBtn = view.findViewById<TextView>(R.id.pop_window_city_reset)
        confirmBtn = view.findViewById<TextView>(R.id.pop_window_city_confirm)

        val maskLeft = view.findViewById<View>(R.id.left_province_mask)
        val maskRight = view.findViewById<View>(R.id.right_city_mask)
        // One width sizes the left mask and also sets the right mask's left margin, so the right
        // mask starts where the left mask ends.
        val leftWidth = ScreenTool.getPx(this.context, "80", -1)
        maskLeft.layoutParams.width = leftWidth
        (maskRight.layoutParams as FrameLayout.LayoutParams).leftMargin = leftWidth

        // 背景
        bgView = view.findViewById<View>(R.id.view_bg)
        // This must come after every lookup above, since the listeners use the lateinit views,
        // including bgView.
        initLinstener()

        width = DisplayMetrics.getwidthPixels(this.context.resources.displayMetrics)

        setContentView(view)
        //设置弹窗外可点击
        setOutsideTouchable(true)
        isTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initLinstener() {
        bgView.setOnClickListener {
            dismiss()
        }
        // 恢复默认
        resetBtn.setOnClickListener {
            var selectedArea = cityView.reset()

            onSubmit.invoke(selectedArea, cityFilterBean, true)
            dismiss()
        }
        // 确定
        confirmBtn.setOnClickListener {
            var selectedArea = cityView.submit()

            onSubmit.invoke(selectedArea, cityFilterBean, false)
            dismiss()
        }
    }

    public fun setData(filterBean: ImageFilterBean) {
        cityFilterBean = filterBean
        cityFilterBean.let {
            // cityView is filled only when children is an ArrayList. Otherwise the bean is still
            // stored for the buttons to report, but the city view keeps whatever it showed before.
            if (cityFilterBean.children is ArrayList<*>) {
                cityView.setData(filterBean, 0)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * It unwraps a PageContext into its base context and overwrites the field. It returns that
     * context if it is an Activity, and otherwise falls back to ApmManager's top activity.
     */
    protected fun getActivity(): Activity? {
        if (context is PageContext) {
            context = (context as PageContext).baseContext
        }
        return if (context is Activity) {
            context as Activity?
        } else {
            ApmManager.getTopActivity()
        }
    }
}
