/*
 * Shows a full-width popup that hosts a RightCityView for choosing a location filter, with reset
 * and confirm buttons and a tappable background. The caller passes an onSubmit callback at
 * construction, then calls setData with the filter bean and its position before the popup is
 * shown. Reset and confirm both take a list from the city view and hand it to onSubmit with the
 * stored bean and position, with isReset set to true or false, then dismiss. A background tap only
 * dismisses. setData must run before any button click, because cityFilterBean is lateinit.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.taobao.application.common.ApmFacade
import ui.dimen.SystemUtil

class LocationFilterPopWindow @JvmOverloads constructor(context: Context, private val onSubmit: (dataList: ArrayList<QFilterBean>, filterBean: QFilterBean, position: Int, isReset: Boolean) -> Unit) :
    PopupWindow(
        context
    ) {
    private val resetBtn: TextView
    private val confirmBtn: TextView
    private val cityView: RightCityView

    /**
     * Set only by setData; a reset or confirm click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cityFilterBean: QFilterBean

    /**
     * Stays -1 until setData and is passed unchanged to onSubmit.
     */
    private var position: Int = -1

    private val bgView: View

    /**
     * Property that shadows the constructor argument; getActivity can overwrite it with the
     * PageContext's base context, so later reads see the unwrapped context.
     */
    var context: Context = context


    init {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.quick_filter_location_pop, null)
        cityView = contentView.findViewById(R.id.pop_window_cityview)
        resetBtn = contentView.findViewById(R.id.pop_window_city_reset)
        confirmBtn = contentView.findViewById(R.id.pop_window_city_confirm)

        val left = contentView.findViewById<View>(R.id.left_province_mask)
        val right = contentView.findViewById<View>(R.id.right_city_mask)
        // The left mask's width and the right mask's left margin share this value, so the right
        // mask starts where the left one ends.
        val leftWidth = SystemUtil.parseSize(this.context, "100", -1)
        left.layoutParams.width = leftWidth
        (right.layoutParams as FrameLayout.LayoutParams).leftMargin = leftWidth
        bgView = contentView.findViewById(R.id.view_bg)

        initLinstener()
        width = DisplayMetrics.getwidthPixels(this.context.resources.displayMetrics)
        this.contentView = contentView
        // Focusable and outside-touchable with a background drawable, so outside touches can close
        // the popup; the drawable's color is fully transparent.
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x00000000)) // 背景透明
    }

    fun setData(filterBean: QFilterBean, position: Int) {
        this.cityFilterBean = filterBean
        this.position = position
        // The city view is filled, from index 0, only when children is an ArrayList; otherwise it
        // keeps its earlier content even though bean and position are updated.
        if (filterBean.children is ArrayList<*>) {
            cityView.setData(filterBean, 0)
        }
    }

    private fun initLinstener() {
        bgView.setOnClickListener { onBackgroundClick() }
        resetBtn.setOnClickListener { onResetClick(it) }
        confirmBtn.setOnClickListener { onConfirmClick() }
    }

    override fun dismiss() {
        super.dismiss()
    }


    private fun onResetClick(v: View) {
        val dataList = cityView.reset()
        onSubmit.invoke(dataList, cityFilterBean, position, true)
        dismiss()
    }

    private fun onConfirmClick() {
        val dataList = cityView.submit()
        onSubmit.invoke(dataList, cityFilterBean, position, false)
        dismiss()
    }

    /**
     * 点击蒙层
     */
    private fun onBackgroundClick() {
        dismiss()
    }

    /**
     * Unwraps a PageContext into its base context, which also rewrites the context field. Returns
     * that context if it is an Activity, else the top activity from ApmFacade, or null when there
     * is none.
     */
    fun getActivity(): Activity? {
        var activity: Activity? = null
        if (context is PageContext) {
            context = (context as PageContext).baseContext
        }
        activity = if (context is Activity) {
            context as Activity
        } else {
            if (ApmFacade.getTopActivity() == null) {
                return null
            }
            ApmFacade.getTopActivity()
        }
        return activity
    }
}
