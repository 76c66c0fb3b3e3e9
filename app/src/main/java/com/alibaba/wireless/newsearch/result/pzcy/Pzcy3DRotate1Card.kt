/*
 * Shows one rotating promotion card: initView looks up the child views and wires the click
 * handlers, then renderWithData fills them from the bound JSON in mBindData, with shop details
 * read from its "backupSourceData" object. The two link URL fields are the state shared between
 * rendering and clicking. renderWithData writes them, and the listeners read them only when
 * tapped, so each tap uses the most recent render's links. initView must run before
 * renderWithData, because the lateinit views it uses are assigned there.
 */
package com.alibaba.wireless.newsearch.result.pzcy

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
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
import service.ServiceLocator

/**
 * Overrides the layout, view setup and rendering hooks of Pzcy3DRotateCard for this card variant.
 */
class Pzcy3DRotate1Card(context: Context) : Pzcy3DRotateCard(context) {

    private lateinit var mIvRotateCardBg: AlibabaImageView
    private lateinit var mIvRotateAnimateIcon: ImageView
    private lateinit var mRvRotateCardPageIterator: RotatePageIterator
    private lateinit var mTvRotateCardCopyWriting1: TextView
    private lateinit var mTvRotateCardCopyWriting2: TextView
    private lateinit var mTvRotateCardCopyWriting3: TextView
    private lateinit var mIvRotateCardBusinessAvatar: AlibabaImageView
    private lateinit var mTvRotateCardBusinessName: TextView
    private lateinit var mRotateServiceTag: RotateServiceTag
    private lateinit var mTvRotateCardBusinessBuyInfo: TextView
    private lateinit var mBtnRotateCardToShop: Button
    private lateinit var mBaseLine: View
    /**
     * Set only when the banner has a "bannerUrl", so a render without one keeps the previous
     * value, or the initial empty string.
     */
    private var topRouterLinkUrl: String = ""
    /**
     * Shared by the lower tap area and the shop button, and set from whichever action object
     * renderWithData settles on.
     */
    private var bottomRouterLinkUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_udpl_comp_pzcy_3drotate1
    }

    /**
     * @goal 初始化界面
     */
    override fun initView() {
        super.initView()
        mIvRotateCardBg = findViewById(R.id.iv_rotate_card_bg)
        mIvRotateAnimateIcon = findViewById(R.id.iv_rotate_animate_icon)
        mRvRotateCardPageIterator = findViewById(R.id.rv_rotate_card_page_iterator)
        mTvRotateCardCopyWriting1 = findViewById(R.id.tv_rotate_card_copy_writing1)
        mTvRotateCardCopyWriting2 = findViewById(R.id.tv_rotate_card_copy_writing2)
        mTvRotateCardCopyWriting3 = findViewById(R.id.tv_rotate_card_copy_writing3)
        mIvRotateCardBusinessAvatar = findViewById(R.id.iv_rotate_card_business_avatar)
        mTvRotateCardBusinessName = findViewById(R.id.tv_rotate_card_business_name)
        mRotateServiceTag = findViewById(R.id.rotate_card_service_tag)
        mTvRotateCardBusinessBuyInfo = findViewById(R.id.tv_rotate_card_business_buy_info)
        mBtnRotateCardToShop = findViewById(R.id.btn_rotate_card_to_shop)
        mBaseLine = findViewById(R.id.base_line)
        // Must follow the lookups, because bindEvent attaches a listener to mBtnRotateCardToShop.
        bindEvent()
    }

    /**
     * @goal 绑定事件
     */
    private fun bindEvent() {
        findViewById<View>(R.id.rotate_card_up_to_baseline).setOnClickListener {
            Navn.from().to(Uri.parse(topRouterLinkUrl))
            clickTrack()
        }
        // A single listener serves both the lower area and the button, so both behave the same.
        val downClickListener = View.OnClickListener {
            Navn.from().to(Uri.parse(bottomRouterLinkUrl))
            clickTrack()
        }
        findViewById<View>(R.id.rotate_card_down_to_baseline).setOnClickListener(downClickListener)
        mBtnRotateCardToShop.setOnClickListener(downClickListener)
    }

    /**
     * @goal 渲染界面
     */
    override fun renderWithData() {
        super.renderWithData()
        val imageService = ServiceLocator.get(ImageService::class.java)
        // May be null; every use below is null-safe, so a missing part just leaves its view
        // unchanged.
        val dataObject = mBindData?.getJSONObject("backupSourceData")
        //Banner
        val bannerData = mBindData?.getJSONObject("banner")
        bannerData?.getString("bannerImg")?.let {
            imageService.bindImage(mIvRotateCardBg, "${it}?getAvatar=avatar")
        }
        bannerData?.getString("bannerUrl")?.let { topRouterLinkUrl = it }
        //AnimateIcon
        mIvRotateAnimateIcon.setImageResource(R.drawable.rotate_ani_icon)
        (mIvRotateAnimateIcon.drawable as? AnimationDrawable)?.start()
        //PageIterator
        val curIndex = mBindData?.getIntValue("curIndex") ?: 0
        mRvRotateCardPageIterator.setPageCount(mBindData?.getIntValue("allCount") ?: 0)
            .setCurPageIndex(curIndex)

        //Copywriting
        mBindData?.getJSONArray("text")?.let {
            // With fewer than three entries none of the three texts change; entries past the third
            // are ignored.
            if (it.size >= 3) {
                mTvRotateCardCopyWriting1.text = it[0].toString()
                mTvRotateCardCopyWriting2.text = it[1].toString()
                mTvRotateCardCopyWriting3.text = it[2].toString()
            }
        }
        //商家头像
        dataObject?.getJSONObject("extResoureData")?.getJSONObject("shop")?.getString("shopLogo")?.let {
            imageService.bindImage(mIvRotateCardBusinessAvatar, "${it}?getAvatar=avatar")
        }
        //商家名称
        dataObject?.getString("companyName")?.let { mTvRotateCardBusinessName.text = it }
        //商家服务标签
        dataObject?.getJSONArray("serviceTags")?.let { mRotateServiceTag.setData(it) }
        //已有多少人采购
        dataObject?.getString("payCnt")?.let {
            // Spans colour the text in three ranges. For payCnt "120" the text has 8 chars: 0..2
            // is the prefix, 2..5 is the count, and 5..8 is the suffix.
            val concatText = "已有${it}人采购"
            val spannable = SpannableString(concatText)
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 2, it.length+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), it.length+2, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTvRotateCardBusinessBuyInfo.text = spannable
        }
        //底部链接
        var actionObj = mBindData?.getJSONObject("action")
        val target = actionObj?.getString("target")
        // A top-level action without a target falls back to the action under "extResoureData".
        if (target.isNullOrEmpty()) {
            actionObj = dataObject?.getJSONObject("extResoureData")?.getJSONObject("action")
        }

        // Only "wangwang" and "shop" change the button text and link; any other target leaves both
        // as they were.
        actionObj?.getString("target")?.let {
            if (it == "wangwang") {
                mBtnRotateCardToShop.text = "询价"
                bottomRouterLinkUrl = actionObj.getString("wangwangUrl") ?: ""
            } else if (it == "shop") {
                mBtnRotateCardToShop.text = "进店"
                // Prefers the action's "shopLinkurl", then the one on dataObject, and otherwise
                // uses an empty string.
                bottomRouterLinkUrl = actionObj.getString("shopLinkurl") ?: (dataObject?.getString("shopLinkurl") ?: "")
            }
        }
        //点击埋点参数与曝光
        val args = dataObject
                ?.getJSONObject("trackInfo")
                ?.getJSONObject("uiTrackInfo")
                ?.getJSONObject("backgroundClick")
                ?.getJSONObject("args")
                ?: JSONObject()
        // Any missing level in the trackInfo path yields an empty JSONObject, so clickArgs is
        // rebuilt on every render, and clickTrack in the listeners runs after navigation.
        clickArgs = toMap(args)
        onceExpose(curIndex)
    }

}
