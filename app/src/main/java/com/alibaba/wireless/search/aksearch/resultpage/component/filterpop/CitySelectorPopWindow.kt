/*
 * Shows a full-width city filter popup over a SearchCityView with reset and confirm buttons and a
 * tappable background. setData must come first: it keeps the given PropertyGroup as the original
 * and hands the values of a clone to the city view, and dismiss later dereferences that original.
 * On reset or confirm, submit reads the selected leaves from the working list and writes that
 * selection back into the original group. It then posts a PROPERTY_CHANGE FilterEvent on EventBus
 * and calls the listener's filterEvent, then onSubmit. Every dismiss clears the original group's
 * isExpand flag and notifies onDismiss.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.refactor.event.FilterEvent
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.taobao.application.common.ApmManager

import de.greenrobot.event.EventBus

/**
 * 城市选择浮层
 */
class CitySelectorPopWindow(context: Context, onActionListener: OnActionListener) : PopupWindow(context) {
    /**
     * On submit, filterEvent fires only when an original group exists, and onSubmit always follows
     * it; onDismiss follows each dismiss.
     */
    open interface OnActionListener {
        /**
         * 提交数据
         */
        fun onSubmit(propertyGroup: PropertyGroup?, isReset: Boolean)

        /**
         * 筛选项结果改变时回调
         */
        fun filterEvent(propertyGroup: PropertyGroup?)

        fun onDismiss()
    }

    private var cityView: SearchCityView? = null
    private var resetBtn: TextView? = null
    private var confirmBtn: TextView? = null
    private var bgView: View? = null
    private var context: Context
    private var onActionListener: OnActionListener

    /**
     * 筛选项原始数据
     */
    private var mOriginPropertyGroup: PropertyGroup? = null

    /**
     * 筛选项当前勾选项
     */
    private var mCurrentFilterItems: ArrayList<PropertyValue> = ArrayList()
    private fun initContent() {
    }

    private fun initLinstener() {
        bgView!!.setOnClickListener(View.OnClickListener {
            dismiss()
            onActionListener.onDismiss()
        })
        resetBtn!!.setOnClickListener(View.OnClickListener {
            // The view is reset before submit(true), so the selection collected is whatever the
            // reset leaves.
            cityView!!.reset()
            submit(true)
            dismiss()
        })
        confirmBtn!!.setOnClickListener(View.OnClickListener {
            submit(false)
            dismiss()
        })
    }

    fun setData(data: PropertyGroup) {
        mOriginPropertyGroup = data
        val propertyGroup = data.clone()
        val filterItems = propertyGroup.propertyValues
        // Data is loaded only when the clone's values form an ArrayList; otherwise the view and
        // the working list keep their previous contents.
        if (filterItems is ArrayList<*>) {
            mCurrentFilterItems.clear()
            mCurrentFilterItems.addAll(filterItems)
            cityView!!.setData(mCurrentFilterItems)
            cityView!!.setSelectCity("")
        }
    }

    override fun dismiss() {
        super.dismiss()
        mOriginPropertyGroup!!.isExpand = false
        onActionListener.onDismiss()
    }

    /**
     * 数据提交
     */
    private fun submit(isReset: Boolean) {
        // Each selected leaf is keyed by key, value and title joined into one string. For example,
        // key "city", value "10" and title "A" give "city10A". Only entries that are themselves
        // PropertyGroups are searched.
        val selectedFilterItems = HashSet<String>()
        for (items in mCurrentFilterItems) {
            if (items is PropertyGroup) {
                for (item in items.propertyValues) {
                    if (item!!.selected) {
                        selectedFilterItems.add(item.key + item.value + item.title)
                    }
                }
            }
        }

        // view到原始数据的数据获取
        val propertyGroup = mOriginPropertyGroup
        if (propertyGroup != null) {
            for (items in propertyGroup.propertyValues) {
                if (items is PropertyGroup) {
                    for (item in items.propertyValues) {
                        // Every leaf of the original is rewritten: true when its joined string was
                        // selected in the working list, false otherwise, so no earlier selection
                        // survives.
                        item!!.selected = (selectedFilterItems.contains(item.key + item.value + item.title))
                    }
                }
            }
            val event: FilterEvent = FilterEvent(
                    activity, "PROPERTY_CHANGE", propertyGroup)
            EventBus.getDefault().post(event)
            onActionListener.filterEvent(propertyGroup)
        }

        // actionListener筛选结果获取
        onActionListener.onSubmit(mOriginPropertyGroup, isReset)
    }

    protected val activity: Activity?
        protected get() {
            // A PageContext is unwrapped to its base context, and that value replaces the stored
            // context field, so later calls see the unwrapped one.
            if (context is PageContext) {
                context = (context as PageContext).getBaseContext()
            }
            // Falls back to ApmManager's top activity when the context is not an Activity, and
            // yields null if there is none.
            return if (context is Activity) {
                context as Activity
            } else if (ApmManager.getTopActivity() != null) ApmManager.getTopActivity() else null
        }

    fun getContext(): Context {
        return context
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getOnActionListener(): OnActionListener {
        return onActionListener
    }

    fun setOnActionListener(onActionListener: OnActionListener) {
        this.onActionListener = onActionListener
    }

    init {
        this.context = context
        this.onActionListener = onActionListener
        val rootView = LayoutInflater.from(context).inflate(R.layout.ak_layout_pop_city_selector, null)
        cityView = rootView.findViewById<View>(R.id.pop_window_cityview) as SearchCityView
        resetBtn = rootView.findViewById<View>(R.id.pop_window_city_reset) as TextView
        confirmBtn = rootView.findViewById<View>(R.id.pop_window_city_confirm) as TextView
        bgView = rootView.findViewById(R.id.view_bg)
        // Listeners are wired right after the views are found, so the view fields are already set
        // when the !! calls in initLinstener run.
        initLinstener()
        // The popup is as wide as the screen, in pixels, taken from the context's display metrics.
        setWidth(DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()))
        setContentView(rootView)
        isOutsideTouchable = true
        isTouchable = true
        setFocusable(true)
        setBackgroundDrawable(ColorDrawable(0x00))
        initContent()
    }
}
