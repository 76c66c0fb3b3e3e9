/*
 * Renders a detail page's bottom bar: a left row of icon or small button items and a right rounded
 * row of operate buttons, both built from the component data stored under NAME. render parses that
 * data into a BottomBarModel and, when it equals the last model, keeps the views and only repeats
 * exposure tracking. Otherwise it clears both containers, destroys the old item objects and
 * refills them through BottomBarItemFactory. Each created item is bound to this bar, tracked,
 * given a click listener that forwards to the companion click steps, and recorded with its model
 * position. Light-off mode makes the bar transparent, leaves out the left row and reweights the
 * right buttons, and a fixed order button appears when no operate button list is available.
 */
package com.alibaba.wireless.detail_ng.components.bottombar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.detail_ng.utils.fav.FavBOV2
import com.alibaba.wireless.detail_ng.view.RoundLinearLayout
import com.alibaba.wireless.roc.debug.DataBoardManager
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.ListUtil
import app.detail4.DetailPageState
import app.detail.bottombar.BottomBarItemFactory
import app.track.OfferDetailTracker
import logging.GlobalFlags
import bottombar.BottomBarItem2
import bottombar.item.OperateItem

class BottomBar : LinearLayout {

    /**
     * Holds the left items; it is found in init from the inflated layout, so it is set once any
     * constructor has run.
     */
    private var mLeftContainer: LinearLayout? = null
    /**
     * Holds the operate buttons; its corner radius is set from the model's operationRadius after
     * they are filled.
     */
    private var mRightContainer: RoundLinearLayout? = null
    /**
     * Last rendered model. render compares each new model with it to decide whether to rebuild,
     * and reSizeViewSizeInLightOff reads its button weight.
     */
    private var mBottomBarModel: BottomBarModel? = null
    /**
     * Created on the first rebuilding render and kept across later renders.
     */
    private var mFavBOV2: FavBOV2? = null

    private val mLeftItemViewModels: MutableList<BottomBarItem2> = mutableListOf()
    private val mRightItemViewModels: MutableList<BottomBarItem2> = mutableListOf()
    /**
     * Model position of each left item, stored at the same position as the item in
     * mLeftItemViewModels. It is needed because the factory may return null and skip entries: for
     * entries a, b, c with no item for b, the view models are for a and c and the indexes are 0
     * and 2.
     */
    private val mLeftItemModelIndexes: MutableList<Int> = mutableListOf()
    /**
     * Same mapping for the right buttons against operationItems.
     */
    private val mRightItemModelIndexes: MutableList<Int> = mutableListOf()

    /**
     * Null until render has rebuilt the bar at least once.
     */
    val favBOV2: FavBOV2?
        get() = mFavBOV2

    companion object {
        const val NAME = "detail_od_bottombar_24v2"

        /** The click of a left icon item (its click listener's step). */
        @JvmStatic
        fun onLeftIconClick(item: BottomBarItem2?, iconItemView: View?, bar: BottomBar, bottomBarModel: BottomBarModel?, itemModel: IconItemModel?, v: View?) {
            // The Activity comes from the context itself or from its direct base context only.
            // With a deeper wrapper chain it stays null, and the click still goes through with a
            // null activity.
            var activity: Activity? = null
            if (bar.context is Activity) {
                activity = bar.context as Activity
            } else if (bar.context is ContextWrapper) {
                if ((bar.context as ContextWrapper).baseContext is Activity) {
                    activity = (bar.context as ContextWrapper).baseContext as Activity
                }
            }
            item?.onItemClick(iconItemView, activity, bottomBarModel, itemModel)
            // Operate items skip the generic click tracking here.
            if (item is OperateItem) {

            } else {
                // Reports the key and args that track stored on the item during exposure; a
                // missing key becomes an empty string.
                OfferDetailTracker.trackClickWithArgs(bar.context, item?.trackKey ?: "", item?.trackArgs)
            }
        }

        /** The click of a right operate button (its click listener's step). */
        @JvmStatic
        fun onRightOperateClick(item: ButtonItemModel?, detailContext: DetailPageState, itemBar: BottomBarItem2?, iconItemView: View?, bar: BottomBar, bottomBarModel: BottomBarModel?, v: View?) {
            // Clicks do nothing unless the button model exists, is not greyed and the page state
            // reports finished.
            if (item != null && !item.isGrey && detailContext.isFinished()) {
                var activity: Activity? = null
                if (bar.context is Activity) {
                    activity = bar.context as Activity
                } else if (bar.context is ContextWrapper) {
                    if ((bar.context as ContextWrapper).baseContext is Activity) {
                        activity = (bar.context as ContextWrapper).baseContext as Activity
                    }
                }
                itemBar?.onItemClick(iconItemView, activity, bottomBarModel, item)
                OfferDetailTracker.trackClickWithArgs(bar.context, itemBar?.trackKey ?: "", itemBar?.trackArgs)
            }
        }
    }

    /**
     * Read only when render rebuilds and when buttons are created and tracked. If render runs
     * again with equal data, it returns early, so a changed mode shows no effect until the data
     * differs.
     */
    private var isLightOffMode: Boolean = false

    fun setIsLightOffMode(isLightOffMode: Boolean) {
        this.isLightOffMode = isLightOffMode
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Makes the operate container the screen width minus 132dp. For example, a 1080px screen at
     * density 3 gives 1080 − 396 = 684px. The bar then wraps its content horizontally and fills
     * its parent's height.
     */
    private fun containerResizeInLightOff(itemCount: Int) {
        val width: Int = DensityUtil2.getScreenWidth() - DensityUtil2.dip2px(132f)
        val layoutParams = mRightContainer?.layoutParams
        layoutParams?.width = width
        mRightContainer?.setLayoutParams(layoutParams)
        setLayoutParams(LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        requestLayout()
    }

    /**
     * Creates one item per iconBtnItems entry, in list order, and appends its view to the left
     * container. An empty list adds nothing.
     */
    private fun fillLeftIconItems(detailContext: DetailPageState, bottomBarModel: BottomBarModel, mTrackExpose: Boolean) {
        val iconBtnItems = bottomBarModel.iconBtnItems
        if (ListUtil.isEmpty(iconBtnItems)) {
            return
        }
        iconBtnItems.forEachIndexed { index, item ->
            val isButton = "button" == item.displayType

            // A displayType of "button" picks the button kind from the factory and any other value
            // picks the icon kind; the entry's type selects the concrete item.
            val itemBar = if (isButton) {
                BottomBarItemFactory.create(detailContext, "button", item?.type)
            } else {
                BottomBarItemFactory.create(detailContext, "icon", item?.type)
            }

            if (itemBar != null) {
                itemBar.bind(this, item?.type)
                if (mTrackExpose) {
                    track(iconBtnItems[index]?.trackInfo, itemBar, item.type)
                }
                // The position passed here comes from indexOf, so when two entries are equal it is
                // the first one's position rather than index.
                val iconItemView: View = itemBar.createItemView(context, iconBtnItems.indexOf(item), bottomBarModel, item, this, isButton)
                iconItemView?.setOnClickListener(BottomBarIconClickListener(itemBar, iconItemView, this, bottomBarModel, item))
                mLeftContainer?.addView(iconItemView)
                mLeftItemViewModels.add(itemBar)
                mLeftItemModelIndexes.add(index)
            }
        }
    }

    /**
     * Each listener holds exactly the arguments its companion click step needs and forwards the
     * click to it unchanged.
     */
    private class BottomBarIconClickListener(val item: BottomBarItem2?, val iconItemView: View?, val bar: BottomBar, val bottomBarModel: BottomBarModel?, val itemModel: IconItemModel?) : View.OnClickListener {
        override fun onClick(v: View?) {
            onLeftIconClick(item, iconItemView, bar, bottomBarModel, itemModel, v)
        }
    }

    private class BottomBarButtonClickListener(val item: ButtonItemModel?, val detailContext: DetailPageState, val itemBar: BottomBarItem2?, val iconItemView: View?, val bar: BottomBar, val bottomBarModel: BottomBarModel?) : View.OnClickListener {
        override fun onClick(v: View?) {
            onRightOperateClick(item, detailContext, itemBar, iconItemView, bar, bottomBarModel, v)
        }
    }

    /**
     * Reports a bottom_bar_error with the offer id, then shows a single order button with fixed
     * colors, font sizes and radius 19, backed by a local model with gap 0. That button is not
     * bound, not tracked and not added to the item lists, so destroy and the repeated exposure in
     * render leave it alone. Its click passes the plain context instead of a resolved Activity.
     */
    private fun fillRightOperateItemFail(detailContext: DetailPageState) {
        val arg = HashMap<String, String?>()
        arg["offerId"] = detailContext?.offerKey
        PerformanceTracker.reportError(context, "bottom_bar_error", arg)
        // If the factory has no order item, only the error report remains.
        var item = BottomBarItemFactory.create(detailContext, "button", "order") ?: return
        val mBottomBarButtonItem = ButtonItemModel()
        mBottomBarButtonItem.type = "order"
        mBottomBarButtonItem.prefixFontSize = 12
        mBottomBarButtonItem.textColor = "#FFFFFF"
        mBottomBarButtonItem.subNameFontSize = 15
        mBottomBarButtonItem.backColor = "#FF602D"
        mBottomBarButtonItem.name = "立即下单"
        mBottomBarButtonItem.nameFontSize = 14
        mBottomBarButtonItem.radius = 19
        var mBottomBarModel = BottomBarModel()
        mBottomBarModel.operationRadius = 19
        mBottomBarModel.operationGap = 0
        val itemView = item.createItemView(context, 0, mBottomBarModel, mBottomBarButtonItem, this, false)
        itemView.setOnClickListener() {
            item.onItemClick(itemView, context, mBottomBarModel, mBottomBarButtonItem)
        }
        mRightContainer?.addView(itemView)
    }

    /**
     * Returns false only when the model is null or has no operation items. It returns true even if
     * the factory built none of them, which leaves the container empty and skips the fallback
     * button.
     */
    fun fillRightOperateItem(detailContext: DetailPageState, bottomBarModel: BottomBarModel?, mTrackExpose: Boolean): Boolean {
        if (bottomBarModel == null) return false
        val operationItems = bottomBarModel?.operationItems
        if (ListUtil.isEmpty(operationItems)) {
            return false
        }
        val size: Int = operationItems!!.size
        for (index in 0 until size) {
            val item = operationItems[index]
            val itemBar = BottomBarItemFactory.create(detailContext, "button", item?.type)
            if (itemBar != null) {
                itemBar.bind(this, item?.type)

                if (mTrackExpose) {
                    val tid = item?.trackInfo
                    track(tid, itemBar, item?.type)
                }
                val iconItemView = itemBar.createItemView(context, index, bottomBarModel, item, this, false)
                iconItemView.setOnClickListener(BottomBarButtonClickListener(item, detailContext, itemBar, iconItemView, this, bottomBarModel))
                // Reads mBottomBarModel, which render assigns before calling this.
                if (isLightOffMode) {
                    reSizeViewSizeInLightOff(index, iconItemView)
                }

                mRightContainer?.addView(iconItemView)
                mRightItemViewModels.add(itemBar)
                mRightItemModelIndexes.add(index)
            }
        }
        mRightContainer?.setRadius(bottomBarModel.operationRadius)
        return true
    }

    /**
     * Splits the row by layout weight. The first button gets operationBtnWeight, or 0.5 when the
     * model or value is missing, and every other button gets the remainder. For example, a weight
     * of 0.6 gives 0.6 to the first button and 0.4 to each following one.
     */
    private fun reSizeViewSizeInLightOff(index: Int, iconItemView: View?) {
        val layoutParams = iconItemView?.layoutParams as? LayoutParams
        val payButtonWidth = mBottomBarModel?.operationBtnWeight ?: 0.5f//默认0.5
        if (index == 0) {
            layoutParams?.weight = payButtonWidth
        } else {
            layoutParams?.weight = 1 - payButtonWidth
        }
        iconItemView?.setLayoutParams(layoutParams)
    }

    /**
     * Every constructor calls this, so both containers exist and the background is white before
     * the first render.
     */
    private fun init(context: Context) {
        inflate(context, R.layout.od_ng_bottom_bar_layout, this)
        mLeftContainer = findViewById(R.id.icon_container)
        mRightContainer = findViewById(R.id.operate_container)
        setBackgroundColor(Color.WHITE)
        // Consume clicks so they do not reach the views below the bar
        setOnClickListener {

        }
    }

    /**
     * Adds a data board overlay to the page's detail_container, anchored bottom-right 20dp above
     * the bottom. This happens only when the hosting Activity is a DetailContextProvider whose
     * detail context has an activity.
     */
    private fun showDataBoard() {
        var activity: Activity? = null
        if (context is Activity) {
            activity = context as Activity
        } else if (context is ContextWrapper) {
            if ((context as ContextWrapper).baseContext is Activity) {
                activity = (context as ContextWrapper).baseContext as Activity
            }
        }
        val detailContext = if (activity is DetailContextProvider) {
            (activity as DetailContextProvider).getDetailContext()
        } else {
            null
        }
        if (detailContext?.activity != null) {
            val group = detailContext?.activity!!.findViewById<View>(R.id.detail_container) as FrameLayout
            val child = FrameLayout(detailContext?.activity!!)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.RIGHT or Gravity.BOTTOM
            params.setMargins(0, 0, 0, DensityUtil2.dip2px(20f))
            child.layoutParams = params
            group.addView(child)
            val componentData = detailContext?.getComponentData(NAME)
            // The board view arrives through the callback and is attached on the next global
            // layout. The listener removes itself first so it runs once, and it adds nothing if
            // the bar has not been measured to a positive height.
            DataBoardManager.update(componentData?.getJSONObject("trackInfo"), child, NAME, object : DataBoardManager.DataCallback {
                override fun update(view: View) {
                    val gobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            this@BottomBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (this@BottomBar.measuredHeight > 0) {
                                child.addView(view)
                            }
                        }
                    }

                    this@BottomBar.viewTreeObserver.addOnGlobalLayoutListener(gobalLayoutListener)
                }
            })
        }
    }

    /**
     * With mTrackExpose true, items and the bar itself are exposed, and the data board overlay is
     * shown when it is open. False or null renders without any exposure.
     */
    fun render(detailContext: DetailPageState, mTrackExpose: Boolean? = false) {
        val data = detailContext.getComponentData(NAME)
        if (data != null) {
            var bottomBarModel = JSON.toJavaObject(data.getJSONObject("data"), BottomBarModel::class.java)
            // A model that fails to parse is reported and aborts the render only when tracking is
            // requested. Otherwise a null model falls through to the comparison below.
            if (bottomBarModel == null && mTrackExpose == true) {
                val arg = HashMap<String, String?>()
                arg["offerId"] = detailContext?.offerKey
                val jsonObject = data.getJSONObject("data")
                arg["componentData"] = jsonObject?.toString()
                PerformanceTracker.reportError(context, "bottom_bar_error", arg)
                return
            }
            // Uses the model's equals. Two null models also count as the same, so a first render
            // whose data parses to null does nothing more.
            val mDataSame = (bottomBarModel == mBottomBarModel)
            if (mDataSame) {
                if (GlobalFlags.isDebuggable()) {

                }
                // Same data: views are kept and only the exposure events are sent again.
                if (mTrackExpose == true) {
                    // Each kept item is matched to its model entry through the model index
                    // recorded when the item was created.
                    mLeftItemViewModels.forEachIndexed { index, itemViewModel ->
                        track(bottomBarModel.iconBtnItems[mLeftItemModelIndexes[index]]?.trackInfo, itemViewModel, itemViewModel.type)
                    }
                    mRightItemViewModels.forEachIndexed { index, itemViewModel ->
                        track(bottomBarModel.operationItems[mRightItemModelIndexes[index]].trackInfo, itemViewModel, itemViewModel.type)
                    }
                    val trackInfo = data.getJSONObject("trackInfo")
                    val utCustomMap = data.getJSONObject("utCustomMap")
                    if (trackInfo != null) {
                        OfferDetailTracker.trackExposeWithJson("/1688.od_offerdetail.bottom_bar", trackInfo, context, utCustomMap)
                    }
                }
                return
            }
            // Assigned before filling because reSizeViewSizeInLightOff reads it.
            mBottomBarModel = bottomBarModel

            if (isLightOffMode) {//调整容器布局,背景色和按钮布局比例
                val itemCount = bottomBarModel?.operationItems?.size ?: 0
                containerResizeInLightOff(itemCount)
                setBackgroundColor(Color.TRANSPARENT)
            } else {
                setBackgroundColor(Color.WHITE)
            }

            // An empty offer key gives id -1.
            if (mFavBOV2 == null) {
                val offerId: Long = if (TextUtils.isEmpty(detailContext.offerKey)) {
                    -1
                } else {
                    detailContext?.offerKey!!.toLong()
                }
                mFavBOV2 = FavBOV2(offerId)
            }
            // Old views are removed and the old items destroyed before the lists are cleared,
            // because destroy walks those lists.
            mLeftContainer?.removeAllViews()
            mRightContainer?.removeAllViews()

            destroy()
            mLeftItemViewModels.clear()
            mRightItemViewModels.clear()
            mLeftItemModelIndexes.clear()
            mRightItemModelIndexes.clear()

            // Left items are left out in light-off mode.
            if (!isLightOffMode && bottomBarModel != null) {
                fillLeftIconItems(detailContext, bottomBarModel, mTrackExpose ?: false)
            }
            // mDataSame is always false at this point, because the equal case returned above, so a
            // null flag means no button exposure. A false result from the fill shows the fallback
            // order button.
            if (!fillRightOperateItem(detailContext, bottomBarModel, mTrackExpose ?: mDataSame)) {
                fillRightOperateItemFail(detailContext)
            }

            if (mTrackExpose == true) {
                val trackInfo = data.getJSONObject("trackInfo")
                val utCustomMap = data.getJSONObject("utCustomMap")
                if (trackInfo != null) {
                    OfferDetailTracker.trackExposeWithJson("/1688.od_offerdetail.bottom_bar", trackInfo, context, utCustomMap)
                }
            }
        }

        // Also checked when the component data is missing.
        if (DataBoardManager.isDataBoardOpen) {
            if (mTrackExpose == true) {
                showDataBoard()
            }
        }
    }

    /**
     * In light-off mode the item's key becomes the blackpic path plus the item type, and it is
     * exposed without args. Otherwise the first entry of uiTrackInfo supplies the key and value.
     * When that value is a JSON object with "args", every arg is turned into a string and stored
     * on the item, and non-operate items are exposed with them. The stored key and args are what
     * the click steps report later. Any exception is logged and swallowed.
     */
    private fun track(tid: TrackInfoDo?, item: BottomBarItem2?, key: String?) {
        if (item == null || tid == null || tid.uiTrackInfo == null) {
            return
        }
        try {
            var itemKey = "/1688.od_offerdetail.bottom_bar.${key}"
            if (isLightOffMode){
                itemKey = "/1688.od_offerdetail.blackpic.${key}"
                item.trackKey = itemKey
                OfferDetailTracker.trackExpose(context,itemKey)
                return
            }
            var value: Any? = null
            val uiTrackInfo = tid.uiTrackInfo ?: return
            // Only the first entry is used; the loop stops after storing its key.
            for ((Key, Value) in uiTrackInfo) {
                value = Value
                itemKey = Key
                item.trackKey = itemKey
                break
            }
            // A non-object value, or an object without "args", leaves the key set but sends no
            // exposure.
            if (value is JSONObject) {
                val valueJo = value as JSONObject?
                if (valueJo!!.containsKey("args")) {
                    val argsJo = valueJo.getJSONObject("args")
                    val args = HashMap<String, String>()
                    for (argsKey in argsJo.keys) {
                        args[argsKey] = argsJo[argsKey].toString()
                    }
                    item.trackArgs = args
                    if (item is OperateItem) {

                    } else {
                        OfferDetailTracker.trackExposeWithArgs(context, itemKey, item.trackArgs)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("onOperateCreated", "Operate Created Error")
        }
    }

    /**
     * Calls destroy on every current left and right item. It neither removes their views nor
     * clears the lists; render does both around this call.
     */
    fun destroy() {
        mLeftItemViewModels.forEach { itemViewModel ->
            itemViewModel.destroy()
        }
        mRightItemViewModels.forEach() { itemViewModel ->
            itemViewModel.destroy()
        }
    }
}
