/*
 * Shows a horizontal strip of album thumbnails for one offer's media banner and keeps the selected
 * thumbnail in step with the banner through EventBus. setData binds a MediaBannerModel to an
 * AlbumAdapter, selects album position 0 and installs a click handler that posts a
 * ChangeBannerItemEvent for the tapped entry. onEvent takes banner changes from other views, maps
 * the banner position to an album position, moves the selection, and then either stores the banner
 * item's ext data as "activeProp" in the OrderCacheManager entry for the offer or clears that
 * entry. The view registers on EventBus when it is built, so destroy must be called to unregister
 * it. A click on the view itself opens the SKU order popup.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2.album

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.taobao.zenlarex.extra.uc.e
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimage.ChangeBannerItemEvent
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel
import com.alibaba.wireless.detail_ng.components.shape.CenterLayoutManager
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.performance.ViewInflater
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.util.DensityUtil
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.track.OfferDetailTracker
import order.OrderCacheManager
import app.order3.QuickOrderHelper
import kotlin.math.abs

class AlbumView : FrameLayout {

    private var adapter: AlbumAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var skuNumLL: LinearLayout? = null
    private var skuNumEnterIv: TUrlImageView? = null
    private var mediaData: MediaBannerModel? = null
    /**
     * Offset in pixels for scrollToPositionWithOffset, which puts a far target near the middle of
     * the screen: on a 1080 px screen at density 3 it is 540 - 246 = 294 px.
     */
    val SCROLL_OFFSET = DensityUtil.getScreenWidth() / 2 - DensityUtil.dip2px(82f)
    /**
     * -1 means nothing is selected yet, so the range checks in updateView skip notifying a row for
     * it.
     */
    private var currentSelectedIndex = -1

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun getActivityContext(context: Context?): Activity? {

        if (context is Activity) {
            return context
        } else if (context is PageContext) {
            val c = context.baseContext
            if (c is Activity) {
                return c
            }
        } else {
            return null
        }
        return null
    }


    /**
     * Runs from every constructor. The isRegistered check keeps a view from registering with
     * EventBus twice. The adapter is created here but is only attached to the RecyclerView in
     * setData.
     */
    fun init(context: Context?) {
        ViewInflater(context).inflate(R.layout.od_ng_album_view, this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        recyclerView = findViewById<View>(R.id.od_selector_rc) as RecyclerView
        recyclerView?.setOverScrollMode(OVER_SCROLL_NEVER)
        recyclerView?.setPadding(DensityUtil.dipToPixel(12f),0,0,0)
        skuNumLL = findViewById<View>(R.id.sku_num_ll) as LinearLayout
        skuNumEnterIv = findViewById<View>(R.id.sku_num_enter_iv) as TUrlImageView
        recyclerView?.setLayoutManager(CenterLayoutManager(context))
        adapter = AlbumAdapter()
        setOnClickListener {
            openSku()
        }
        // Sizes the arrow icon against a 375-unit-wide screen: at 1080 px the scale is 2.88, which
        // gives 18 x 33 px. The cast needs the icon's parent to be a LinearLayout.
        val widthPixels = DisplayMetrics.getwidthPixels(Resources.getSystem().displayMetrics)
        val scale = widthPixels / 375.0
        val params = skuNumEnterIv?.getLayoutParams() as LinearLayout.LayoutParams
        params.width = (6.5 * scale).toInt()
        params.height = (11.5 * scale).toInt()
        skuNumEnterIv?.setLayoutParams(params)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ChangeBannerItemEvent?) {
        // Finds the Activity either as the context itself or one ContextWrapper level down. Only
        // an Activity that is a DetailContextProvider goes on.
        val c = getContext()
        var activity: Activity? = null
        if (c is Activity) {
            activity = c
        } else if (c is ContextWrapper) {
            if (c.baseContext is Activity) {
                activity = c.baseContext as Activity
            }
        }

        if (activity !is DetailContextProvider) {
            return
        }
        val detailContext = (activity as DetailContextProvider).detailContext
        if (!detailContext!!.isResumed()) {
            //当前页面不在前台，不处理图片切换
            return
        }

        // Runs before the offer and position checks, so the arrow turns gray for a null event or
        // an event that was not a user action, even when it belongs to another offer.
        if(event!=null&&event.fromUserAction){
            skuNumEnterIv?.setImageResource(R.drawable.icon_album_arrow)
        }else{
            skuNumEnterIv?.setImageResource(R.drawable.icon_album_arrow_gray)
        }

        // Events carry the offer id as key, so events for other offers on the same bus are
        // ignored.
        if (event == null || mediaData == null || mediaData?.getOfferId() != event.key) return
        val position = event.position

        // Drops out-of-range banner positions, events already marked handled, and events this view
        // posted from its own click handler.
        if (position < 0 || position >= mediaData!!.getSize()
            || event.handled
            || event.fromScene == ChangeBannerItemEvent.FromScene.AlbumView
        ) {
            return
        }

        // Album entries hold lists of banner items, so a banner position is converted to the album
        // position that contains it.
        val albumPosition = mediaData!!.findAlbumPositionWithBannerPosition(position)
        val bannerModel: BannerItemModel? = mediaData?.findBannerItemInPosition(position)

        // false here means a jump of five or more entries uses a plain scrollToPosition with no
        // centring offset.
        updateView(albumPosition, false)

        //存储sku更新状态
        if (bannerModel != null && needSaveSkuInfo(bannerModel)) {
            val offerId = mediaData!!.getOfferId()
            var skuRes = OrderCacheManager.getInstance().getOrderInfo(offerId, false)
            if (skuRes == null) {
                skuRes = JSONObject()
            }

            var activePropJSON = JSONObject()
            activePropJSON.putAll(bannerModel.getExt())
            skuRes.put("activeProp", activePropJSON);
            OrderCacheManager.getInstance().saveOrderInfo(skuRes,offerId)
        } else {
            OrderCacheManager.getInstance().clearOrderInfo(mediaData!!.getOfferId())
        }

    }

    /**
     * Only null counts as absent, so an empty ext map is still saved.
     */
    private fun needSaveSkuInfo(item: BannerItemModel): Boolean {
        return item.getExt() != null
    }

    /**
     * Moves the selection flag from the old album item to the new one and refreshes just those two
     * rows. Going from 2 to 9 (distance 7) jumps straight there; going from 2 to 5 scrolls
     * smoothly.
     */
    private fun updateView(position: Int, fromUserAction: Boolean) {
        if (getVisibility() == View.GONE) {
            return
        }
        if (mediaData == null || adapter == null) {
            return
        }
        val lastAlbumItem = mediaData!!.findAlbumItemInPosition(
            currentSelectedIndex
        )
        val currentAlbumItem = mediaData!!.findAlbumItemInPosition(
            position
        )
        // A position with no album item leaves both the flags and currentSelectedIndex as they
        // were.
        if (currentAlbumItem == null) {
            return
        }
        if (lastAlbumItem != null) {
            lastAlbumItem.setSelect(false)
        }
        currentAlbumItem.setSelect(true)

        // Rows are notified only when the index is within the adapter's range, so the initial -1
        // is skipped.
        if(currentSelectedIndex>=0  && currentSelectedIndex<adapter!!.itemCount)
            adapter!!.notifyItemChanged(currentSelectedIndex)

        if(position>=0  && position<adapter!!.itemCount)
            adapter!!.notifyItemChanged(position)

        if (abs((position - currentSelectedIndex).toDouble()) >= 5) {
            if (fromUserAction && recyclerView!!.getLayoutManager() is LinearLayoutManager) {
                val layoutManager = recyclerView!!.getLayoutManager() as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, SCROLL_OFFSET)
            } else {
                recyclerView!!.scrollToPosition(position)
            }
        } else {
            recyclerView!!.smoothScrollToPosition(position)
        }
        // Updated last, so the next call deselects and refreshes this row.
        currentSelectedIndex = position
    }


    /**
     * A null model is ignored, and so is one equal to the current model, which avoids rebinding
     * and resetting the selection.
     */
    public fun setData(mediaData: MediaBannerModel?) {
        if (mediaData != null) {
            if (this.mediaData != mediaData) {
                if (recyclerView?.getAdapter() != adapter) {
                    recyclerView?.setAdapter(adapter)
                }
                if (adapter != null) {
                    adapter!!.setData(mediaData)
                }
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                if (adapter != null) {
                    adapter!!.setOnItemClickListener(object : AlbumAdapter.OnClickListener {
                        override fun onClick(v: View, position: Int) {
                            // Reads the view's current model when the click happens, not the model
                            // captured at setup.
                            if (this@AlbumView.mediaData == null) {
                                return
                            }
                            val model = this@AlbumView.mediaData!!.findAlbumItemInPosition(
                                position
                            )
                            val list = model?.getContents()
                            if (model == null || list == null || list.isEmpty()) {
                                return
                            }
                            // The first banner item of the tapped album entry supplies the banner
                            // index that is posted.
                            val bannerModel = model.getContents()?.get(0)!!
                            EventBus.getDefault().post(
                                ChangeBannerItemEvent(
                                    this@AlbumView.mediaData!!.getOfferId(),
                                    bannerModel.index, ChangeBannerItemEvent.FromScene.AlbumView
                                )
                            )
                        }
                    })
                }
                // Must be assigned before updateView, which returns early while mediaData is null.
                this.mediaData = mediaData
                updateView(0, true)
            }
        }
    }

    /**
     * Sends an exposure record for the sku_image area with an spm-cnt argument. Callers decide
     * when the area counts as seen.
     */
    public fun commitExposureEvent() {
        val args = e.a(
            "spm-cnt",
            "a262eq.8239380/24V2.sku_image.0"
        )
        OfferDetailTracker.trackExposeWithArgs(
            getContext(),
            "/1688.od_offerdetail.sku_image",
            args
        )
    }


    /**
     * Without this, EventBus keeps a reference to the view and goes on delivering
     * ChangeBannerItemEvent to it.
     */
    public fun destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //打开选规格
    private  fun openSku() {
        // Uses the same Activity lookup as onEvent. If the host is not a DetailContextProvider, a
        // click does nothing.
        var activity: Activity? = null
        val c = getContext()
        if (c is Activity) {
            activity = c
        } else if (c is ContextWrapper) {
            if (c.baseContext is Activity) {
                activity = c.baseContext as Activity
            }
        }
        if (activity is DetailContextProvider) {
            val detailContext = (activity as DetailContextProvider).detailContext
            val urlPrefix = detailContext!!.getUrlPrefix()
            // The popup and the click record share the spm built from the page's URL prefix plus
            // "sku_image.call_sku".
            QuickOrderHelper.showSkuOrderPopup(activity.detailContext, "custom",urlPrefix + "sku_image.call_sku")
            val params: MutableMap<String, String> = HashMap<String, String>()
            params.put("spm-cnt",urlPrefix + "sku_image.call_sku")
            // setData must have supplied a model before a click reaches this point, because the
            // offer id is read with !!.
            params.put("offer_id",mediaData!!.offerId)
            OfferDetailTracker.trackClickWithArgs(context, "/1688.od_offerdetail.sku_image.call_sku", params)
        }
    }
}
