/*
 * Shows a horizontal strip of SKU thumbnails for one offer, plus at most one main-image entry and
 * a trailing placeholder, and keeps it in step with the banner through EventBus. setData stores
 * the model and passes its SKU list to bindData, which rebuilds the display list. Tapping an item
 * posts a ChangeBannerItemEvent that this same view receives in onEvent; that handler moves the
 * highlight, scrolls the strip, may refresh the detail page and updates the quick-order store.
 * Tapping the view as a whole opens the SKU order popup. The view registers with EventBus when it
 * is constructed, so onDestroy must be called to unregister it.
 */
package com.alibaba.wireless.detail_ng.components.industryshape

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimage.ChangeBannerItemEvent
import com.alibaba.wireless.detail_ng.components.bigimage.MainImagerModel
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem
import com.alibaba.wireless.detail_ng.components.shape.CenterLayoutManager
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.util.DensityUtil2

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.order3.QuickOrderHelper
import order.QuickOrderStore
import app.track.OfferDetailTracker

import kotlin.math.abs

class IndustryShapeView : FrameLayout {
    private var mRecyclerView: RecyclerView? = null
    /**
     * Display list shared with the adapter. It holds SKU items (type 1), at most one main-image
     * item (type 0) at index 0, and a placeholder (type 2) at the end. It is changed in place, so
     * the adapter always sees the current contents.
     */
    private var mList: ArrayList<IndustryShapeItemModel>? = null
    private var rcAdapter: IndustryShapeAdapter? = null
    /**
     * Source items as received. onEvent indexes this list by event.position, so banner positions
     * refer to it and not to mList.
     */
    private var originList: List<PageItem> = arrayListOf()
    private var mData: MainImagerModel? = null
    /**
     * Position last taken from mData. bindData compares it with the model's value to decide
     * whether to rebuild and reselect.
     */
    private var initPosition = 0
    private var type: String? = null
    private var skuNumLL: LinearLayout? = null
    private var skuNumEnterIv: ImageView? = null
    // 半屏宽减去140dp，用于把选中项滚动到居中附近
    val SCROLL_OFFSET = (DensityUtil2.getScreenWidth() / 2) - DensityUtil2.dipToPixel(140f)

    constructor(context: Context): super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init(context)
    }

    private fun getActivityContext(context: Context): Activity? {
        if (context is Activity) {
            return context
        } else if (context is PageContext) {
            val ctx = context
            return if (ctx.baseContext !is Activity) null else ctx.baseContext as Activity
        }
        return null
    }

    /**
     * True once the first display item is not a SKU, meaning the main-image entry is already at
     * index 0. Returns false on an empty list.
     */
    private fun hasMainSku(): Boolean {
        mList?.let {
            if (it.size > 0) {
                return !it[0].pageItem.isSku
            }
        }
        return false
    }

    /**
     * Balances the register call made in init; without it the bus keeps a reference to this view.
     */
    fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun commitExposureEvent() {
        val map = HashMap<String, String>()
        map["spm-cnt"] = "a262eq.8239380/24V2.sku_title.0"
        OfferDetailTracker.trackExposeWithArgs(
            context,
            "/1688.od_offerdetail.sku_title",
            map
        )
    }

    fun init(context: Context?) {
        View.inflate(this.context, R.layout.od_ng_selector_view, this)
        mList = arrayListOf()
        mRecyclerView = findViewById<View>(R.id.od_selector_rc) as? RecyclerView
        skuNumLL = findViewById<View>(R.id.sku_num_ll) as? LinearLayout
        skuNumEnterIv = findViewById<View>(R.id.sku_num_enter_iv) as? ImageView

        mRecyclerView?.layoutManager = CenterLayoutManager(context)
        // Clicks do not change the highlight directly. The posted event comes back into onEvent,
        // which reselects and scrolls. The main-image item maps to banner position 0, and a SKU
        // item maps to its own pageItem.index.
        rcAdapter = IndustryShapeAdapter(mList, View.OnClickListener { itemView ->
            val model = itemView.tag as IndustryShapeItemModel
            // 找到被点击项在列表中的位置，用于埋点
            var position = 0
            // Linear search by equality. If several items compare equal, the last matching index
            // is reported.
            val size = mList!!.size
            for (i in 0 until size) {
                val model1 = mList!![i]
                if (model == model1) {
                    position = i
                }
            }

            if (model.itemType == 0) {
                EventBus.getDefault().post(
                    ChangeBannerItemEvent(
                        mData!!.offerId,
                        0,
                        ChangeBannerItemEvent.FromScene.ShapeView,
                    ),
                )
            } else {
                EventBus.getDefault().post(
                    ChangeBannerItemEvent(
                        mData!!.offerId,
                        model.pageItem.index,
                        ChangeBannerItemEvent.FromScene.ShapeView,
                    ),
                )
            }
            val trackContext = mRecyclerView?.context
            val ct = this.context
            // Resolves the Activity from the context itself or from one ContextWrapper level.
            // Click tracking only happens when that Activity is a DetailContextProvider.
            var activity: Activity? = null
            if (ct is Activity) {
                activity = ct
            } else if (ct is ContextWrapper) {
                activity = if (ct.baseContext is Activity) ct.baseContext as Activity else null
            }
            if (activity is DetailContextProvider) {
                val detailContext = (activity as DetailContextProvider).detailContext!!
                val urlPrefix = detailContext.getUrlPrefix()

                val params: MutableMap<String, String?> = HashMap()
                params["spm-cnt"] = urlPrefix + "sku_title.sku"
                params["offer_id"] = mData!!.offerId
                params["url"] = model.pageItem.mediaUrl
                params["position"] = position.toString()
                OfferDetailTracker.trackClickWithArgs(
                    trackContext,
                    "/1688.od_offerdetail.sku_title.sku",
                    params as MutableMap<String, String>,
                )
            }
            model.isSelect = true
        })
        mRecyclerView?.adapter = rcAdapter

        setOnClickListener {
            openSku()
        }

        // Scales the arrow icon from a 375-wide baseline. For example, a 1080-pixel screen gives a
        // ratio of 2.88, so the icon becomes 18 by 33 pixels after truncation.
        val baseWidth = 375.0
        val ratio = DisplayMetrics.getwidthPixels(Resources.getSystem().displayMetrics) / baseWidth
        val lps = skuNumEnterIv?.layoutParams as LinearLayout.LayoutParams
        lps.width = (6.5 * ratio).toInt()
        lps.height = (11.5 * ratio).toInt()
        skuNumEnterIv?.layoutParams = lps

        EventBus.getDefault().register(this)
    }

    private fun openSku() {
        val ct = context
        var activity: Activity? = null
        if (ct is Activity) {
            activity = ct
        } else if (ct is ContextWrapper) {
            activity = if (ct.baseContext is Activity) ct.baseContext as Activity else null
        }
        // Returns unless the Activity supplies a detail context and SKUs are shown. mData is only
        // read after the provider check passes, but it must be set by then.
        if (activity !is DetailContextProvider || mData!!.isHideSku) {
            return
        }
        val detailContext = (activity as DetailContextProvider).detailContext!!
        val urlPrefix = detailContext.getUrlPrefix()
        QuickOrderHelper.showSkuOrderPopup(detailContext, "custom", urlPrefix + "sku_title.call_sku")
        val params = HashMap<String, String>()
        params["spm-cnt"] = urlPrefix + "sku_title.call_sku"
        params["offer_id"] = mData!!.offerId
        OfferDetailTracker.trackClickWithArgs(context, "/1688.od_offerdetail.sku_title.call_sku", params)
    }

    /**
     * Sets the page tag on the detail context, then asks its helper to reload with the chosen
     * skuId and the sku-switch flag. No reload happens when the detail context is null.
     */
    private fun refreshDetailWithSkuId(skuId: String) {
        val ct = context
        var activity: Activity? = null
        if (ct is Activity) {
            activity = ct
        } else if (ct is ContextWrapper) {
            activity = if (ct.baseContext is Activity) ct.baseContext as Activity else null
        }
        if (activity is DetailContextProvider) {
            val detailContext = (activity as DetailContextProvider).detailContext
            if (detailContext != null) {
                detailContext.pageTag = "detail_od_price_upgrade_new_card"
            }

            val params = JSONObject()
            params["skuId"] = skuId
            params["skuSwitchRefresh"] = "true"
            detailContext?.helper?.refreshWithParams(params)
        }
    }

    /**
     * Moves the highlight from the currently selected item to the item matching the target, then
     * scrolls to it. For example, with [main, A, B, C, placeholder], main selected and target C,
     * the selection moves from 0 to 3. Because the gap is 3, the strip jumps to C instead of
     * smooth-scrolling.
     */
    private fun updateView(item: PageItem?, isInitTab: Boolean, refreshDetail: Boolean = false) {
        if (visibility == View.GONE || item == null) {
            return
        }

        var scrollPosition = 0
        var isSelectPosition = 0

        // Both indexes default to 0, so a target that is not in the list is treated as index 0.
        // When several items are flagged as selected, the last one wins.
        val size = mList!!.size
        for (i in 0 until size) {
            val model = mList!![i]

            if (item == model.pageItem) {
                scrollPosition = i
            }

            if (model.isSelect) {
                isSelectPosition = i
            }
        }

        // Also returns when neither the target nor any selection is found, because both indexes
        // are then 0.
        if (isSelectPosition == scrollPosition) {
            return
        }

        mList!![isSelectPosition].isSelect = false
        rcAdapter!!.notifyItemChanged(isSelectPosition)

        if (item.isSku) {
            mList!![scrollPosition].isSelect = true
            rcAdapter!!.notifyItemChanged(scrollPosition)
        } else {
            val model = mList!![0]
            if (model.itemType == 0) {
                model.isSelect = true
            }
            rcAdapter!!.notifyItemChanged(0)
        }

        if (refreshDetail) {
            refreshDetailWithSkuId(item.skuId)
        }

        mRecyclerView!!.let {
            // Gaps of two or more jump without animation. On an initial tab, the jump is offset by
            // SCROLL_OFFSET so the item lands near the centre. A gap of one smooth-scrolls.
            if (abs(scrollPosition - isSelectPosition) >= 2) {
                if (isInitTab && it.layoutManager is LinearLayoutManager) {
                    (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollPosition, SCROLL_OFFSET)
                } else {
                    it.scrollToPosition(scrollPosition)
                }
            } else {
                it.smoothScrollToPosition(scrollPosition)
            }
        }
    }

    /**
     * Acts only while the detail context is resumed. The event must belong to this offer and its
     * position must fall inside originList. Events not yet marked handled also trigger a detail
     * refresh for the item's skuId.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ChangeBannerItemEvent?) {
        val ct = context
        var ctx: ContextWrapper? = null
        var activity: Activity? = null
        if (ct is Activity) {
            activity = ct
        } else if (ct is ContextWrapper) {
            ctx = ct
            activity = if (ctx.getBaseContext() is Activity) ctx.getBaseContext() as Activity else null
        }

        if (activity is DetailContextProvider) {
            val detailContext = (activity as DetailContextProvider).detailContext!!

            if (detailContext.isResumed()) {
                if (event != null && mData != null && event.key == mData!!.offerId && event.position >= 0 && event.position < originList.size) {
                    val refreshDetail = !event.handled
                    val item = originList[event.position]
                    updateView(item, false, refreshDetail)
                    // SKU and design items are recorded as the active property in the quick-order
                    // store for this offer. An existing order entry is kept and extended. For any
                    // other item, the stored order info is removed.
                    if (item.isSku || "design" == item.bizType) {
                        val whereValue = mData!!.offerId
                        var orderJson = QuickOrderStore.getInstance().getOrderInfo(whereValue, false)
                        if (orderJson == null) {
                            orderJson = JSONObject()
                        }
                        val activeProps = JSONObject()
                        activeProps["imageUrl"] = item.mediaUrl
                        // Prefers originSkuName and falls back to skuName when it is empty.
                        if (!TextUtils.isEmpty(item.originSkuName)) {
                            activeProps["name"] = item.originSkuName
                        } else {
                            activeProps["name"] = item.skuName
                        }
                        if (!TextUtils.isEmpty(item.creationId)) {
                            activeProps["creationId"] = item.creationId
                        }
                        orderJson["activeProp"] = activeProps

                        QuickOrderStore.getInstance().saveOrderInfo(orderJson, whereValue)
                    } else {
                        QuickOrderStore.getInstance().removeOrderInfo(mData!!.offerId)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds only when a non-null list differs from the stored one, or when the model is null or
     * carries a different initPosition. A null list never triggers a rebuild.
     */
    fun bindData(originList: List<PageItem>?, model: MainImagerModel?) {
        var needUpdate = false
        // 有数据及数据变化
        if ((originList != null && originList != this.originList) ||
                // 或者切换位置
                (originList != null && (model == null || model.initPosition != this.initPosition))) {
            needUpdate = true
        }

        if (needUpdate) {
            this.originList = originList!!
            mList!!.clear()
            // Selection uses the stored initPosition, which is read before it is updated from
            // mData further down.
            val selectItem = this.originList.getOrNull(initPosition)
            val size = originList.size
            var model: IndustryShapeItemModel
            for (i in 0 until size) {
                val item = originList[i]
                if (item.isSku) {
                    model = IndustryShapeItemModel(pageItem =  item, itemType = 1)
                    model.isSelect = item == selectItem
                    mList!!.add(model)
                } else if (!hasMainSku()) {
                    if (!item.isVideo) {
                        model = IndustryShapeItemModel(pageItem =  item, itemType = 0)
                        // 未选中sku 就认为选中了主图
                        model.isSelect = initPosition == 0
                        model.divisionName = type
                        mList!!.add(0, model)
                    }
                }
            }

            // 末尾追加一个占位item
            mList!!.add(IndustryShapeItemModel(PageItem("", false), 2))
            rcAdapter!!.notifyDataSetChanged()
            // mData must be non-null here, and setData sets it before calling. The isInitTab flag
            // is true only for positions above 4.
            if (initPosition != mData!!.initPosition) {
                initPosition = mData!!.initPosition
                updateView(this.originList.getOrNull(initPosition), initPosition > 4)
            }
        }
    }

    /**
     * The type is only overwritten when the model supplies a non-empty one, so an earlier value
     * survives. It is set before bindData because the main-image item copies it into divisionName.
     */
    fun setData(data: MainImagerModel) {
        this.mData = data
        if (!TextUtils.isEmpty(data.type)) {
            this.type = data.type
        }
        // 转成统一的sku数据结构
        val list = data.buildSkuPageItemList(data)
        setType(type)
        bindData(list, data)
        // Hides the arrow when SKUs are hidden. Nothing here makes it visible again.
        if (skuNumEnterIv != null && data.isHideSku) {
            skuNumEnterIv!!.setVisibility(View.INVISIBLE)
        }
    }

    fun setType(type: String?) {
        this.type = type
    }
}
