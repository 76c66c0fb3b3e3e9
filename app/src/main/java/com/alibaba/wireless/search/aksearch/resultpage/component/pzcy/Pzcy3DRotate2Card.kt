/*
 * Renders one page of a rotating, multi-page product card from the bound data. It picks the
 * current item from the backup source list and fills in a banner background, an animated icon, the
 * title, the price, a formatted monthly sales line and a page indicator. initView looks up the
 * views once. Each renderWithData call rereads the data and stores the item's link and click
 * tracking arguments in fields. One listener on both the card and its purchase button opens that
 * link, and the parent class records clicks and the first exposure.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.pzcy

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn

import kotlin.math.roundToInt

/**
 * Description : 三维旋转样式卡片
 */
class Pzcy3DRotate2Card constructor(context: Context) : Pzcy3DRotateCard(context) {

    /**
     * These are assigned in initView, so rendering or clicking before initView has run throws when
     * a view is read.
     */
    private lateinit var mIvRotateCardBg: AlibabaImageView
    private lateinit var mIvRotateAnimateIcon: ImageView
    private lateinit var mRvRotateCardPageIterator: RotatePageIterator
    private lateinit var mTvRotateCardShopName: TextView
    private lateinit var mTvRotateCardShopPrice: TextView
    private lateinit var mTvRotateCardTurnover: TextView
    private lateinit var mBtnRotateCardToPurchase: Button

    /**
     * This is written on each render and read only at click time, so a click opens the most
     * recently rendered item's link; before any render it is empty.
     */
    private var linkUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_udpl_comp_pzcy_3drotate2;
    }

    override fun initView() {
        super.initView()

        mIvRotateCardBg = findViewById(R.id.iv_rotate_card_bg)
        mIvRotateAnimateIcon = findViewById(R.id.iv_rotate_animate_icon)
        mRvRotateCardPageIterator = findViewById(R.id.rv_rotate_card_page_iterator)
        mTvRotateCardShopName = findViewById(R.id.tv_rotate_card_shop_name)
        mTvRotateCardShopPrice = findViewById(R.id.tv_rotate_card_shop_price)
        mTvRotateCardTurnover = findViewById(R.id.tv_rotate_card_turnover)
        mBtnRotateCardToPurchase = findViewById(R.id.btn_rotate_card_to_purchase)

        // This call must follow the lookups above, because it attaches a listener to the purchase
        // button field.
        bindEvent();
    }

    override fun renderWithData() {
        super.renderWithData()

        val imageService: ImageService = ServiceManager.get(ImageService::class.java)
        val backupSourceData = mBindData?.getJSONObject("backupSourceData")
        val allCount = mBindData?.getIntValue("allCount") ?: 0
        val curIndex = mBindData?.getIntValue("curIndex") ?: 0
        val itemsArray = backupSourceData?.getJSONArray("items")
        // The items list must hold one entry fewer than the page count; on a mismatch the method
        // stops here, leaving the views, link, click arguments and exposure unchanged.
        if ((itemsArray?.size ?: 0) != allCount - 1) {
            return
        }
        // curIndex is used as one-based: with allCount 4, three items and curIndex 2, the item at
        // position 1 is shown.
        val item = itemsArray?.getJSONObject(curIndex - 1) ?: JSONObject()

        /**
         * 设置背景图片
         */
        val banner = mBindData?.getJSONObject("banner")
        if (banner !== null) {
            val bannerImg = banner.getString("bannerImg")
            if (bannerImg !== null) {
                imageService.bindImage(mIvRotateCardBg, "$bannerImg?getAvatar=avatar")
            }
        }

        /**
         * 设置动态icon
         */
        mIvRotateAnimateIcon.setImageResource(R.drawable.rotate_ani_icon)
        val animationDrawable = mIvRotateAnimateIcon.drawable
        // The animation is started only when the resource yields a frame animation; any other
        // drawable is just displayed.
        if (animationDrawable is AnimationDrawable) {
            animationDrawable.start()
        }

        /**
         * 填充商品信息
         */

        linkUrl = item.getString("linkUrl") ?: ""
        mRvRotateCardPageIterator.setPageCount(allCount).setCurPageIndex(curIndex)
        mTvRotateCardShopName.text = item.getString("title") ?: ""
        mTvRotateCardShopPrice.text = item.getString("price") ?: ""
        // When the monthly sales field is absent, the turnover text keeps whatever it showed
        // before.
        item.getString("quantitySumMonth")?.let {
            val tradeNum = it.toInt()
            if (tradeNum > 10000) {
                // The count is divided as a double before rounding, so 25900 gives 3 and shows "月销3万".
                setTurnoverText((tradeNum / 10000.0).roundToInt().toString(), "月销${(tradeNum / 10000.0).roundToInt()}万")
            } else if (tradeNum > 10) {
                // Counts from 11 to 10000 show the raw string highlighted, so 520 gives 月销520.
                setTurnoverText(it, "月销$tradeNum")
            } else {
                // Counts of 10 or fewer show a fixed phrase with no coloured spans.
                mTvRotateCardTurnover.setText("多次成交")
            }
        }

        // If any level along this path is missing, the result is an empty map, which clickTrack
        // then sends as the click arguments.
        clickArgs = toMap(backupSourceData?.getJSONObject("trackInfo")?.getJSONObject("uiTrackInfo")?.getJSONObject("backgroundClick")?.getJSONObject("args") ?: JSONObject())


        onceExpose(curIndex)
    }

    /**
     * The first two characters and any text after the number are grey, and the number is dark; for
     * 月销3万 with sales 3, the spans cover 0–2, 2–3 and 3–4, and the ranges only line up when sales
     * follows a two-character prefix.
     */
    private fun setTurnoverText(sales: String, sourceContent: String) {
        val spannableString = SpannableString(sourceContent)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 2, 2 + sales.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 2 + sales.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvRotateCardTurnover.text = spannableString
    }

    private fun bindEvent() {
        // The shared listener gives a tap on the card and a tap on the button the same navigation
        // and tracking.
        val onClickListener = OnClickListener {
            Navn.from().to(Uri.parse(linkUrl))
            clickTrack()
        }

        setOnClickListener(onClickListener)
        mBtnRotateCardToPurchase.setOnClickListener(onClickListener)
    }

    companion object {
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
