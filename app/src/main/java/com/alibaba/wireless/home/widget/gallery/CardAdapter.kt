/*
 * Binds BuyerTTModel cards into a RecyclerView that scrolls as an endless loop: the adapter
 * reports Int.MAX_VALUE items and maps each position back onto the real list with a modulo. Each
 * create and bind first hands the item view to CardAdapterHelper, which also receives the page
 * padding and right card width set from outside. The holder's text, images and visibility are then
 * filled from the model. Tapping a card opens its actionUrl and sends a click report over the
 * network without using the reply; both the image and the network service come from
 * ServiceLocator.
 */
package com.alibaba.wireless.home.widget.gallery

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.net.NetRequest
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.nav2.NavRouter
import com.alibaba.wireless.R
import com.alibaba.wireless.home.widget.gallery.model.BuyerTTModel
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import service.ServiceLocator
import java.util.HashMap

/**
 * mList may be null, in which case no card content is bound; getData returns this same list, not a
 * copy.
 */
class CardAdapter(private val mList: List<BuyerTTModel>?, private val mContext: Context) :
    RecyclerView.Adapter<CardAdapter.ViewHolder>() {
    /**
     * The helper is never reassigned after construction, so the !! uses in the create and bind
     * calls rely on it staying non-null.
     */
    private var mCardAdapterHelper: CardAdapterHelper? = CardAdapterHelper()
    private var imageService: ImageService? = null

    init {
        // Looked up once per adapter; it may be null, so every bindImage call below is guarded.
        imageService = ServiceLocator.get(ImageService::class.java)
    }

    /**
     * Gives the real number of models, which is the modulo divisor in onBindViewHolder, unlike the
     * inflated getItemCount; a null or empty list gives 0.
     */
    val actItemCount: Int
        get() = if (mList != null && mList.isNotEmpty()) mList.size else 0

    fun getData(): List<BuyerTTModel>? {
        return mList
    }

    fun setPagePadding(padding: Int) {
        if (mCardAdapterHelper != null) {
            mCardAdapterHelper!!.setPagePadding(padding)
        }
    }

    fun setShowRightCardWidth(width: Int) {
        if (mCardAdapterHelper != null) {
            mCardAdapterHelper!!.setShowRightCardWidth(width)
        }
    }

    /**
     * Looks up every subview once per holder, so each later bind of a recycled holder reuses the
     * references instead of searching again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val buyerTtCarLl: LinearLayout
        val mainTitleTv: TextView
        val mainSubtitleTv: TextView
        val locationLl: LinearLayout
        val locationTv: TextView
        val mainImageIv: AlibabaImageView
        val mainSmallImageIv: AlibabaImageView
        val mainImageTitleIv: TextView
        val detailTitleIv: TextView
        val detailSubTitleRedTv: TextView
        val detailSubTitleBlackTv: TextView
        val detailBtnTv: TextView
        val detailMainCard: CardView

        init {
            buyerTtCarLl = itemView.findViewById(R.id.buyer_tt_car_ll)
            mainTitleTv = itemView.findViewById(R.id.buyer_tt_main_title_tv)
            mainSubtitleTv = itemView.findViewById(R.id.buyer_tt_main_subTitle_tv)
            locationLl = itemView.findViewById(R.id.buyer_tt_location_ll)
            locationTv = itemView.findViewById(R.id.buyer_tt_location_tv)
            mainImageIv = itemView.findViewById(R.id.buyer_tt_detail_main_iv)
            mainSmallImageIv = itemView.findViewById(R.id.buyer_tt_detail_small_iv)
            mainImageTitleIv = itemView.findViewById(R.id.buyer_tt_detail_image_title_tv)
            detailTitleIv = itemView.findViewById(R.id.buyer_tt_detail_title_tv)
            detailSubTitleRedTv = itemView.findViewById(R.id.buyer_tt_detail_subTitle_red_tv)
            detailSubTitleBlackTv = itemView.findViewById(R.id.buyer_tt_detail_subTitle_black_tv)
            detailBtnTv = itemView.findViewById(R.id.buyer_tt_detail_btn_tv)
            detailMainCard = itemView.findViewById(R.id.buyer_tt_detail_main_card)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_card_item, parent, false)
        mCardAdapterHelper!!.onCreateViewHolder(parent, view)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes getItemCount, which is Int.MAX_VALUE, rather than the real list size as the
        // helper's count.
        mCardAdapterHelper!!.onBindViewHolder(holder.itemView, position, itemCount)
        // Wraps the virtual position onto the real list: with 3 models, position 7 maps to 7 % 3 =
        // 1, the second model. A null list leaves model null, so nothing else is bound.
        val model = if (mList != null) mList[position % actItemCount] else null
        if (model != null) {
            // Elevation and backgrounds are reapplied on every bind, and only when the root view
            // is a CardView.
            if (holder.itemView is CardView) {
                val cardView = holder.itemView as CardView
                cardView.cardElevation = 0f
                holder.itemView.setBackgroundResource(R.drawable.bg_buyer_tt_card)
                holder.detailMainCard.setBackgroundResource(R.drawable.shape_buyer_tt_card_bg)
            }
            if (imageService != null) {
                imageService!!.bindImage(holder.mainImageIv, model.coverImg)
            }
            // Titles and descriptions are set on every bind, so a recycled holder never keeps the
            // previous card's text.
            holder.mainTitleTv.text = model.mainTitle
            holder.mainSubtitleTv.text = model.subTitle
            // The location row is shown only for a non-empty location; both null and "" hide it.
            if (model.location != null && !TextUtils.isEmpty(model.location)) {
                holder.locationTv.text = model.location
                holder.locationLl.visibility = View.VISIBLE
            } else {
                holder.locationLl.visibility = View.GONE
            }
            // Holders are recycled, so visibility is set in both branches to avoid a bound holder
            // keeping a hidden state.
            if (model.recommendData != null) {
                // The recommendation caption and small image appear together, only when
                // recommendData exists.
                holder.mainImageTitleIv.visibility = View.VISIBLE
                holder.mainSmallImageIv.visibility = View.VISIBLE
                holder.mainImageTitleIv.text = model.recommendData.desc
                if (imageService != null) {
                    imageService!!.bindImage(holder.mainSmallImageIv, model.recommendData.imageUrl)
                }
            } else {
                holder.mainImageTitleIv.visibility = View.GONE
                holder.mainSmallImageIv.visibility = View.GONE
            }
            holder.detailTitleIv.text = model.mainDescription
            holder.detailSubTitleRedTv.text = model.subDescription
            holder.detailBtnTv.text = model.actionDescription
            holder.buyerTtCarLl.setOnClickListener {
                // Navigation starts before the report is sent, and it does not wait for the
                // report.
                NavRouter.create(null).navigate(Uri.parse(model.actionUrl))
                // 上报卡片点击
                val method = MtopApiManager.getInstance()
                    .getApi("mtop.taobao.widgetService.getJsonComponent")
                // The report is a generic component call: cid selects the handler, methodName is
                // execute, and params carries actionType click plus the model's type.
                method.put("cid", "fisrtpageCardActReport:fisrtpageCardActReport")
                method.put("methodName", "execute")
                val params = HashMap<String, String>()
                params["actionType"] = "click"
                val type = model.type
                params["type"] = type
                method.put("params", params)
                // The service is fetched at click time and cast to NetService, and the request is
                // sent asynchronously as POST.
                val mNetService = ServiceLocator.get(
                    NetService::class.java
                )
                (mNetService as NetService).asynConnect(
                    NetRequest(
                        method,
                        POJOResponse::class.java
                    ).apply { setMethodPost(true) },
                    object : NetDataListener {
                        // Both callbacks are empty, so progress and the returned result,
                        // successful or not, are ignored.
                        override fun onProgress(identity: String, progress: Int, total: Int) {
                            //可以不处理
                        }

                        override fun onDataArrive(netResult: NetResult) {
                            //上报无需处理结果，不处理
                        }
                    })
            }
        }
    }

    override fun getItemCount(): Int {
        // Int.MAX_VALUE makes the list look endless, and the modulo in onBindViewHolder keeps each
        // position inside the real data.
        return Int.MAX_VALUE
    }
}
