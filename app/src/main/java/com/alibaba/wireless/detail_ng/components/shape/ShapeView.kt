/*
 * Drives a horizontal strip of selectable thumbnails for one offer's image banner and keeps its
 * highlighted entry in step with the banner. setData stores the MainImagerModel and passes the
 * pages it builds to bindData, which turns them into the adapter list. A thumbnail tap posts a
 * ChangeBannerItemEvent and sends tracking. The view also receives that event in onEvent, which
 * moves the highlight through updateView and writes or clears the offer's entry in OrderSkuCache.
 * Tapping the view itself opens the SKU order popup; setData must run before any tap, and
 * onDestroy undoes the EventBus registration made in init.
 */
package com.alibaba.wireless.detail_ng.components.shape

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
import order.OrderSkuCache
import app.order3.QuickOrderHelper
import app.track.OfferDetailTracker
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimage.ChangeBannerItemEvent
import com.alibaba.wireless.detail_ng.components.bigimage.MainImagerModel
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.util.DensityUtil2
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.util.ArrayList
import java.util.HashMap

class ShapeView : FrameLayout {

    companion object {
        /**
         * When InstrumentAPI.support accepts a key for this flag, each method passes its arguments
         * to surgeon$dispatch and returns that result instead of running its own body.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Half the screen width minus 82dp, in pixels, used as the offset for long jumps so the target
     * lands near the middle; a 1080-pixel screen at density 3 gives 540 - 246 = 294.
     */
    val SCROLL_OFFSET = (DensityUtil2.getScreenWidth() / 2) - DensityUtil2.dipToPixel(82F)

    /**
     * Assigned only in setData; the tap handlers and openSku read it unchecked, while onEvent
     * first checks isInitialized.
     */
    private lateinit var mData: MainImagerModel

    /**
     * Copied into the album entry's divisionName on the next bindData.
     */
    private var type: String? = null

    /**
     * The adapter holds this same list, so bindData clears and refills it in place rather than
     * replacing it.
     */
    private lateinit var mList: ArrayList<ShapeViewItemModel>

    private lateinit var skuNumLL: LinearLayout
    private lateinit var skuNumEnterIv: ImageView

    private lateinit var rcAdapter: ShapeViewAdapter
    private lateinit var mRecyclerView: RecyclerView

    @Throws(Throwable::class)
    constructor(context: Context) : super(context) {
        init(context)
    }

    @Throws(Throwable::class)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    @Throws(Throwable::class)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * The pages last bound; bindData skips an equal list, and onEvent indexes this list by event
     * position.
     */
    private var originList: List<PageItem> = arrayListOf()

    /**
     * Index of the page to preselect; it starts at 0 and is later taken from the model in
     * bindData.
     */
    private var initPosition: Int = 0

    private fun getActivityContext(context: Context): Activity? {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            val result = surgeonFlag!!.`surgeon$dispatch`("12", this, context)
            return result as Activity?
        } else {
            if (context is Activity) {
                return context
            } else if (context is PageContext) {
                val baseContext = context.baseContext
                return if (baseContext is Activity) {
                    baseContext
                } else {
                    null
                }
            }
            return null
        }
    }

    /**
     * True once the front entry is a non-SKU page, meaning an album entry already sits there; an
     * empty list gives false.
     */
    private fun hasMainSku(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            val result = surgeonFlag!!.`surgeon$dispatch`("7", this)
            return result as Boolean
        } else {

            return if (mList.size > 0) {
                !mList[0].pageItem.isSku
            } else {
                false
            }
        }
    }

    /**
     * Called by every constructor: inflates the layout, wires the adapter and both click
     * listeners, scales the arrow icon and registers this view on the default EventBus.
     */
    @Throws(Throwable::class)
    fun init(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", this, context)
            return
        }

        View.inflate(this.context, R.layout.od_ng_selector_view, this)
        this.mList = arrayListOf()
        mRecyclerView = findViewById(R.id.od_selector_rc)
        // Only a 12dp left inset, so the first thumbnail is offset from the edge while the strip
        // scrolls flush on the right.
        mRecyclerView.setPadding(DensityUtil2.dp2px(12f), 0, 0, 0)
        skuNumLL = findViewById(R.id.sku_num_ll)
        skuNumEnterIv = findViewById(R.id.sku_num_enter_iv)
        mRecyclerView.layoutManager = CenterLayoutManager(context)

        // The adapter gets the same list reference, so later in-place edits appear after its
        // notify calls.
        rcAdapter = ShapeViewAdapter(this.mList, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`("1", this, v)
                    return
                }
                // Expects each row's tag to be its item model; a null tag makes the let block
                // below skip everything.
                val model = v.tag as ShapeViewItemModel?
                var targetIndex = 0

                // Finds the tapped model by identity, not equality; it stays 0 if nothing matches
                // and is used only as the tracked position.
                for (index in 0 until this@ShapeView.mList.size) {
                    if (model === this@ShapeView.mList[index]) {
                        targetIndex = index
                    }
                }
                model?.let {
                    // Type 0 entries (album or collocation) jump to their page index only when the
                    // page has a bizType, otherwise to banner page 0; other entries always jump to
                    // their own page and log an extra sku-image click.
                    if (model.itemType == 0) {
                        if (model.pageItem != null && !TextUtils.isEmpty(model.pageItem.bizType)) {
                            // This view also receives the posted event, so the highlight moves
                            // through onEvent rather than here.
                            EventBus.getDefault().post(ChangeBannerItemEvent(mData.offerId, model.pageItem.index, ChangeBannerItemEvent.FromScene.ShapeView))
                        } else {
                            EventBus.getDefault().post(ChangeBannerItemEvent(mData.offerId, 0, ChangeBannerItemEvent.FromScene.ShapeView))
                        }
                    } else {
                        EventBus.getDefault().post(ChangeBannerItemEvent(mData.offerId, model.pageItem.index, ChangeBannerItemEvent.FromScene.ShapeView))
                        val params = HashMap<String, String>()
                        OfferDetailTracker.trackClickWithArgs(context, "banner_sku_image", params)
                    }
                    // The Activity is found only directly or one ContextWrapper deep; deeper
                    // wrapping yields null and skips tracking.
                    val recyclerContext = mRecyclerView.context
                    val viewContext = this@ShapeView.context
                    val activityContext: Activity? = if (viewContext is Activity) {
                        viewContext
                    } else if (viewContext is ContextWrapper && viewContext.baseContext is Activity) {
                        viewContext.baseContext as Activity
                    } else {
                        null
                    }
                    if (activityContext is DetailContextProvider) {
                        val parentModule = activityContext.detailContext.getUrlPrefix()
                        val args = HashMap<String, String>()
                        args["spm-cnt"] = parentModule + "sku_image.pic"
                        args["offer_id"] = mData.offerId
                        if (model.pageItem != null) {
                            args["url"] = model.pageItem.mediaUrl
                        }
                        args["position"] = targetIndex.toString()
                        // Pages with a bizType are tracked from the template's trackInfo under a
                        // code ending in that bizType; others use the args map built above.
                        if (model.pageItem != null && !TextUtils.isEmpty(model.pageItem.bizType)) {
                            val componentCode = "/1688.od_offerdetail.sku_image." + model.pageItem.bizType
                            OfferDetailTracker.trackClickFromJson(mData.combinationTemplate.trackInfo, componentCode, recyclerContext)
                        } else {
                            OfferDetailTracker.trackClickWithArgs(recyclerContext, "/1688.od_offerdetail.sku_image.pic", args)
                        }
                    }

                    // Only sets the flag; no adapter notify follows here.
                    model.isSelect = true
                }
            }
        })
        mRecyclerView.adapter = rcAdapter
        // Tapping anywhere on the view outside the thumbnails opens the SKU popup.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`("1", this, v)
                    return
                }
                openSku()
            }
        })

        //动态适配机型 start
        val scaleFactor = DisplayMetrics.getwidthPixels(Resources.getSystem().displayMetrics) / 375.0
        // Sizes the arrow icon against a 375-unit-wide baseline: a 1080-pixel-wide screen gives
        // factor 2.88, so 6.5 by 11.5 becomes 18 by 33 pixels after truncation.
        val scaleWidth = scaleFactor * 6.5
        val scaleHeight = scaleFactor * 11.5
        // The cast requires the icon's parent to be a LinearLayout.
        val params: LinearLayout.LayoutParams = skuNumEnterIv.layoutParams as LinearLayout.LayoutParams
        params.width = scaleWidth.toInt()
        params.height = scaleHeight.toInt()
        skuNumEnterIv.layoutParams = params
        //动态适配机型 end

        EventBus.getDefault().register(this)
    }

    /**
     * Opens the popup and sends the call_sku click, both with the page URL prefix; nothing happens
     * when the Activity is not a DetailContextProvider or the model hides SKUs.
     */
    private fun openSku() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", this)
            return
        }

        val viewContext = this.context
        val activityContext: Activity? = if (viewContext is Activity) {
            viewContext
        } else if (viewContext is ContextWrapper && viewContext.baseContext is Activity) {
            viewContext.baseContext as Activity
        } else {
            null
        }
        if (activityContext is DetailContextProvider) {
            if (mData.isHideSku) {
                return
            }
            val parentModule = activityContext.detailContext.getUrlPrefix()
            QuickOrderHelper.showSkuOrderPopup(activityContext.detailContext, "custom", parentModule + "sku_image.call_sku")
            val params = HashMap<String, String>()
            params["spm-cnt"] = parentModule + "sku_image.call_sku"
            params["offer_id"] = mData.offerId
            OfferDetailTracker.trackClickWithArgs(context, "/1688.od_offerdetail.sku_image.call_sku", params)
        }
    }

    /**
     * Unlike the click events, the exposure event uses a fixed spm-cnt and not the page URL
     * prefix.
     */
    fun commitExposureEvent() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", this)
            return
        }
        val args = HashMap<String, String>()
        args["spm-cnt"] = "a262eq.8239380/24V2.sku_image.0"
        OfferDetailTracker.trackExposeWithArgs(context, "/1688.od_offerdetail.sku_image", args)
    }

    /**
     * SKU pages and pages whose bizType is "design" keep SKU info in the cache; all others clear
     * it.
     */
    private fun needSaveSkuInfo(item: PageItem): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            val result = surgeonFlag!!.`surgeon$dispatch`("10", this, item)
            return result as Boolean
        } else {
            return item.isSku || "design" == item.bizType
        }
    }

    /**
     * Runs for every ChangeBannerItemEvent, including ones this view posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ChangeBannerItemEvent?) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", this, event)
            return
        }

        val viewContext = context
        val activityContext: Activity? = if (viewContext is Activity) {
            viewContext
        } else if (viewContext is ContextWrapper && viewContext.baseContext is Activity) {
            viewContext.baseContext as Activity
        } else {
            null
        }
        // Acts only while the detail page is resumed, after setData, for this offer's key and for
        // a position inside originList; events for other offers or out of range are ignored.
        if (activityContext is DetailContextProvider && activityContext.detailContext.isResumed()
            && event != null && this::mData.isInitialized && event.key == mData.offerId
            && event.position >= 0 && event.position < originList.size
        ) {
            val item = originList[event.position]
            // Passes false for scroll, so long jumps use a plain scrollToPosition without the
            // centring offset.
            updateView(originList[event.position], false)

            if (needSaveSkuInfo(item)) {
                val offerId = mData.offerId
                // Merges into the offer's existing cached prop, creating an empty one if none
                // exists, so only activeProp is replaced.
                var prevSkuProp = OrderSkuCache.getInstance().getSkuProp(offerId, false)
                if (prevSkuProp == null) {
                    prevSkuProp = JSONObject()
                }

                val currSkuProp = JSONObject()
                currSkuProp["imageUrl"] = item.mediaUrl
                currSkuProp["name"] = item.skuName
                // creationId is written only when non-empty, so the key is absent rather than
                // blank.
                if (!TextUtils.isEmpty(item.creationId)) {
                    currSkuProp["creationId"] = item.creationId
                }
                prevSkuProp["activeProp"] = currSkuProp
                OrderSkuCache.getInstance().addSkuProp(prevSkuProp, offerId)
            } else {
                // Choosing a page that does not save SKU info drops the offer's entire cache
                // entry.
                OrderSkuCache.getInstance().remove(mData.offerId)
            }
        }
    }

    /**
     * Does nothing when the view is GONE or the item is null. It locates the target entry by
     * equality and the currently selected one; each defaults to 0, and the last match wins.
     */
    private fun updateView(item: PageItem?, scroll: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", this, item, scroll)
            return
        }
        if (visibility == View.GONE) {
            return
        }

        if (item == null) {
            return
        }

        var activeItemPosition = 0
        var targetItemPosition = 0
        for (index in 0 until mList.size) {
            val model = mList[index]
            if (item == model.pageItem) {
                targetItemPosition = index
            }
            if (model.isSelect) {
                activeItemPosition = index
            }
        }

        // No redraw or scroll when the highlight is already on the target.
        if (activeItemPosition == targetItemPosition) {
            return
        }

        // Clears the old highlight before setting the new one, so at most one entry stays
        // selected.
        mList[activeItemPosition].isSelect = false
        rcAdapter.notifyItemChanged(activeItemPosition)

        // SKU and collocation pages highlight their own entry; any other page highlights the album
        // entry at 0, and only when that entry is type 0.
        if (item.isSku || "collocation".equals(item.bizType)) {
            mList[targetItemPosition].isSelect = true
            rcAdapter.notifyItemChanged(targetItemPosition)
        } else {
            val model = mList[0]
            if (model.itemType == 0) {
                model.isSelect = true
            }
            rcAdapter.notifyItemChanged(0)
        }

        // Jumps of five or more entries snap instantly; shorter ones animate. Moving from entry 0
        // to entry 6 snaps, while moving to entry 3 animates.
        if (Math.abs(targetItemPosition - activeItemPosition) >= 5) {
            if (scroll && mRecyclerView.layoutManager is LinearLayoutManager) {
                (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(targetItemPosition, SCROLL_OFFSET)
            } else {
                mRecyclerView.scrollToPosition(targetItemPosition)
            }
        } else {
            mRecyclerView.smoothScrollToPosition(targetItemPosition)
        }
    }

    /**
     * Rebuilds the list only for a non-null list that differs from the last one and is long enough
     * for initPosition; otherwise it keeps the current strip.
     */
    fun bindData(originList: List<PageItem>?, model: MainImagerModel) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", this, originList, model)
            return
        }

        if (originList == null || originList == this.originList || initPosition >= originList.size) {
            return
        }
        this.originList = originList
        this.mList.clear()
        // Uses the previous initPosition; the model's value is applied after the list is built.
        val initItem = this.originList[initPosition]
        for (page in originList) {
            if (page.isSku) {
                val model = ShapeViewItemModel(page, 1)
                model.isSelect = page == initItem
                mList.add(model)
            } else {
                // Adds at most one album entry at the front. For pages [image A, image B, sku C]
                // this gives [album A, sku C]: A is inserted because the list is empty, and B is
                // skipped because hasMainSku now holds.
                if (!hasMainSku() && !page.isVideo) {
                    val imageModel = ShapeViewItemModel(page, 0)
                    imageModel.shapeViewTitle = "图集"
                    imageModel.isSelect = initPosition == 0
                    imageModel.divisionName = type
                    mList.add(0, imageModel)
                }

                if ("collocation".equals(page.bizType)) {
                    val collocationModel = ShapeViewItemModel(page, 0)
                    collocationModel.shapeViewTitle = "搭配"
                    // A collocation page goes to index 1, right after the album entry, and is
                    // dropped if the list is still empty.
                    if (!mList.isEmpty()) {
                        mList.add(1, collocationModel)
                    }
                }
            }
        }
        // A trailing type 2 entry with no page always closes the list.
        mList.add(ShapeViewItemModel(null, 2))
        rcAdapter.notifyDataSetChanged()
        // Moves the highlight to the model's initPosition when it differs, using the centring
        // offset when it is beyond the fifth entry.
        if (initPosition != mData.initPosition) {
            initPosition = mData.initPosition
            updateView(this.originList[initPosition], initPosition > 4)
        }
    }

    /**
     * Keeps the previous type when the model's type is empty, then rebuilds the strip from the
     * model's media pages.
     */
    fun setData(data: MainImagerModel) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", this, data)
            return
        }
        mData = data

        if (!TextUtils.isEmpty(data.type)) {
            this.type = data.type
        }
        run {
            val originList = data.buildMediaPageItemList(data)
            setType(type)
            bindData(originList, data)
        }

        // INVISIBLE keeps the arrow's space in the layout; openSku also returns early in this
        // case.
        if (null != skuNumEnterIv && mData.isHideSku) {
            skuNumEnterIv.visibility = View.INVISIBLE
        }
    }

    /**
     * Only stores the value; it takes effect on the next bindData.
     */
    fun setType(type: String?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", this, type)
            return
        } else {
            this.type = type
        }
    }

    /**
     * Unregisters only if registered, so repeated calls are harmless.
     */
    fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", this)
            return
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
