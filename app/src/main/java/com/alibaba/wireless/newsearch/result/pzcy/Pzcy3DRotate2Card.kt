/*
 * Renders one page of a rotating card from bound JSON. initView looks up the child views and wires
 * clicks. renderWithData then reads allCount, curIndex and backupSourceData.items, and fills the
 * background, animated icon, page indicator, title, price and monthly-sales text. It also stores
 * the click-tracking arguments. The shared click listener navigates to the linkUrl that rendering
 * stores, so a click before rendering parses the initial empty string. Tracking goes through the
 * parent's clickTrack and onceExpose.
 */
package com.alibaba.wireless.newsearch.result.pzcy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import util.DensityMath
import service.ServiceLocator

class Pzcy3DRotate2Card(context: Context) : Pzcy3DRotateCard(context) {
    /**
     * Every view field is assigned in initView, so the listeners and renderWithData rely on
     * initView having run first.
     */
    private lateinit var mIvRotateCardBg: AlibabaImageView;
    private lateinit var mIvRotateAnimateIcon: ImageView;
    private lateinit var mRvRotateCardPageIterator: RotatePageIterator
    private lateinit var mTvRotateCardShopName: TextView;
    private lateinit var mTvRotateCardShopPrice: TextView;
    private lateinit var mTvRotateCardTurnover: TextView;
    private lateinit var mBtnRotateCardToPurchase: Button;

    private var linkUrl: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_udpl_comp_pzcy_3drotate2
    }

    override fun initView() {
        super.initView();

        mIvRotateCardBg = findViewById(R.id.iv_rotate_card_bg)
        mIvRotateAnimateIcon = findViewById(R.id.iv_rotate_animate_icon)

        mRvRotateCardPageIterator = findViewById(R.id.rv_rotate_card_page_iterator)

        mTvRotateCardShopName = findViewById(R.id.tv_rotate_card_shop_name)
        mTvRotateCardShopPrice = findViewById(R.id.tv_rotate_card_shop_price)
        mTvRotateCardTurnover = findViewById(R.id.tv_rotate_card_turnover)
        mBtnRotateCardToPurchase = findViewById(R.id.btn_rotate_card_to_purchase)

        bindEvent()
    }

    /**
     * One listener serves both the card and the purchase button, so the two navigate and track
     * identically.
     */
    private fun bindEvent() {
        // The whole card and the purchase button open the item link
        val clickListener = View.OnClickListener {
            // Reads linkUrl when the click happens, not when the listener is built, so it always
            // uses the most recent render's link.
            Navn
                .from()
                .to(Uri.parse(linkUrl))
            clickTrack()
        }
        setOnClickListener(clickListener);
        mBtnRotateCardToPurchase.setOnClickListener(clickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun renderWithData() {
        super.renderWithData();

        var service: ImageService = ServiceLocator.get(ImageService::class.java)

        var backupDate = mBindData?.getJSONObject("backupSourceData")

        var allCount = mBindData?.getIntValue("allCount") ?: 0
        var curIndex = mBindData?.getIntValue("curIndex") ?: 0

        //校验数据
        var items = backupDate?.getJSONArray("items")
        // Items must number exactly allCount - 1; for example, allCount 4 needs 3 items. Otherwise
        // rendering stops here and leaves the views, linkUrl and clickArgs unchanged, with no
        // exposure sent. curIndex is 1-based against items, so curIndex 1 reads items[0].
        if ((items?.size ?: 0) != (allCount - 1)) {
            return
        }

        //正式渲染
        var item = items?.getJSONObject(curIndex - 1) ?: JSONObject()

        // Appends the getAvatar=avatar query to bannerImg, and skips the image entirely when
        // banner or bannerImg is missing.
        mBindData?.getJSONObject("banner")?.getString("bannerImg")
            ?.let { service.bindImage(mIvRotateCardBg, "${it}?getAvatar=avatar") }

        // The animation is started only when the resource's drawable is an AnimationDrawable; any
        // other drawable is shown static.
        mIvRotateAnimateIcon.setImageResource(R.drawable.rotate_ani_icon);

        //启动动画
        (mIvRotateAnimateIcon.drawable as? AnimationDrawable)?.start()

        //渲染数据
        linkUrl = item.getString("linkUrl") ?: ""
        // Page count and current index are set in a chained call on the page indicator.
        mRvRotateCardPageIterator.setPageCount(allCount).setCurPageIndex(curIndex)
        mTvRotateCardShopName.text = item.getString("title") ?: "";
        mTvRotateCardShopPrice.text = item.getString("price") ?: "";
        item.getString("quantitySumMonth")?.let { sell ->
            /*一万以上转成万*/
            sell.toInt().let {
                // Above 10000, sales are shown in units of 万 after integer division (25000 becomes
                // 2 before formatting). From 11 to 10000 the raw number is shown, and 10 or less
                // shows a fixed phrase without spans.
                when {
                    it > 10000 -> {
                        DensityMath.format(it / 10000).toString().let { turnover ->
                            setTurnoverText(turnover, "月销${turnover}万")
                        }
                    }
                    it > 10 -> {
                        setTurnoverText(sell, "月销$it")
                    }
                    else -> {
                        mTvRotateCardTurnover.text = "多次成交";
                    }
                }
            }
        };

        //埋点
        var clickArgs = backupDate?.getJSONObject("trackInfo")
            ?.getJSONObject("uiTrackInfo")
            ?.getJSONObject("backgroundClick")
            ?.getJSONObject("args")

        // Comes from trackInfo.uiTrackInfo.backgroundClick.args and becomes an empty map when any
        // level is missing; clickTrack sends it on each click.
        this.clickArgs = toMap(clickArgs ?: JSONObject());

        onceExpose(curIndex);
    }

    @SuppressLint("SetTextI18n")
    private fun setTurnoverText(turnover: String, turnoverStr: String) {
        // The spans assume a two-character prefix, then exactly turnover, then the rest. For
        // "月销2万" with turnover "2": 0–2 is grey, 2–3 is dark and 3–4 is grey.
        SpannableString(turnoverStr).let { spannable ->
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")),
                2,
                (2 + turnover.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // When nothing follows the number, this span covers an empty range from length to
            // length.
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                (2 + turnover.length),
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            mTvRotateCardTurnover.text = spannable;
        }
    }

}
