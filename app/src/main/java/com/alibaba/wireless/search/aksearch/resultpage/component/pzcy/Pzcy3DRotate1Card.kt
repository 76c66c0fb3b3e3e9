/*
 * Binds one rotating promotion card from a fastjson object: a banner, an animated icon, a page
 * indicator, three copy lines and a seller block with logo, name, service tags, purchase count and
 * an action button. initView looks up the child views and then wires the click listeners, so it
 * must run before renderWithData touches any view. renderWithData reads mBindData, fills the views
 * and stores two navigation links that the listeners read later, at click time. Each overridden or
 * private method first asks InstrumentAPI whether the companion's surgeonFlag handles its id, and
 * if so hands the call over and skips its own body.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.pzcy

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
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn

/**
 * Card variant built on Pzcy3DRotateCard; the base class's initView and renderWithData run first
 * inside the overrides.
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
     * Written by renderWithData and read by the click listeners, so a click before any data is
     * bound navigates with an empty string, and a later bind without bannerUrl keeps the previous
     * value.
     */
    private var topRouterLinkUrl: String = ""
    private var bottomRouterLinkUrl: String = ""

    override fun getLayoutId(): Int {
        var rt = InstrumentAPI.support(surgeonFlag, "1")
        if (rt)
            // The dispatched result is cast to Int, so the hook must return a layout resource id.
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as Int
        return R.layout.layout_udpl_comp_pzcy_3drotate1
    }

    override fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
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

        // Must follow the lookups above, because the shop button listener is attached to a
        // lateinit field that would throw if still unassigned.
        bindEvent()
    }

    override fun renderWithData() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        super.renderWithData()
        val imageService = ServiceManager.get<ImageService>(ImageService::class.java)
        val backupSourceData = mBindData?.getJSONObject("backupSourceData")
        val banner = mBindData?.getJSONObject("banner")
        banner?.getString("bannerImg")?.let { url ->
            imageService.bindImage(mIvRotateCardBg, "$url?getAvatar=avatar")
        }
        banner?.getString("bannerUrl")?.let {
            topRouterLinkUrl = it
        }

        mIvRotateAnimateIcon.setImageResource(R.drawable.rotate_ani_icon)
        // The drawable is only started when it is an AnimationDrawable; any other drawable stays
        // static.
        mIvRotateAnimateIcon.drawable.apply {
            (this as? AnimationDrawable)?.start()
        }

        // getIntValue yields 0 for a missing key, and the elvis covers a null mBindData, so both
        // values default to 0.
        val curIndex = mBindData?.getIntValue("curIndex") ?: 0
        val allCount = mBindData?.getIntValue("allCount") ?: 0
        mRvRotateCardPageIterator.setPageCount(allCount)
            .setCurPageIndex(curIndex)

        mBindData?.getJSONArray("text")?.apply {
            // With fewer than three entries none of the copy lines is changed, rather than filling
            // some of them.
            if (size < 3) return@apply
            mTvRotateCardCopyWriting1.text = this[0].toString()
            mTvRotateCardCopyWriting2.text = this[1].toString()
            mTvRotateCardCopyWriting3.text = this[2].toString()
        }

        backupSourceData?.getJSONObject("extResoureData")?.getJSONObject("shop")?.getString("shopLogo")?.let { url ->
            imageService.bindImage(mIvRotateCardBusinessAvatar, "$url?getAvatar=avatar")
        }

        backupSourceData?.getString("companyName")?.let {
            mTvRotateCardBusinessName.text = it
        }

        backupSourceData?.getJSONArray("serviceTags")?.let {
            mRotateServiceTag.setData(it)
        }

        backupSourceData?.getString("payCnt")?.let {
            // The prefix is two characters, so the count spans 2 up to 2 plus its length; for
            // payCnt "35" the text has 7 characters, ranges 0–2 and 4–7 get the lighter grey and
            // 2–4 the darker one.
            SpannableString("已有${it}人采购").apply {
                setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 2, it.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(Color.parseColor("#999999")), it.length + 2, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.let {spannableString ->
                mTvRotateCardBusinessBuyInfo.text = spannableString
            }
        }

        // Fall back to the backup source's action when the bound action has no target
        var action = mBindData?.getJSONObject("action")
        // isNullOrEmpty treats a missing action, a missing target and an empty target alike, so
        // any of them switches to the backup action, which may itself be null.
        if (action?.getString("target").isNullOrEmpty())
            action = backupSourceData?.getJSONObject("extResoureData")?.getJSONObject("action")

        // A target other than these two leaves the button label and bottomRouterLinkUrl as they
        // were.
        action?.getString("target")?.let { target ->
            when (target) {
                "wangwang" -> {
                    mBtnRotateCardToShop.text = "询价"
                    bottomRouterLinkUrl = action.getString("wangwangUrl") ?: ""
                }
                "shop" -> {
                    mBtnRotateCardToShop.text = "进店"
                    // The link comes from the chosen action first, then from the backup source,
                    // and is empty when neither has it.
                    bottomRouterLinkUrl = action.getString("shopLinkurl") ?: backupSourceData?.getString("shopLinkurl") ?: ""
                }
            }
        }

        // When any object on this path is absent an empty JSONObject is converted, so clickArgs is
        // replaced with an empty map rather than kept.
        clickArgs = toMap(backupSourceData?.getJSONObject("trackInfo")
                ?.getJSONObject("uiTrackInfo")
                ?.getJSONObject("backgroundClick")
                ?.getJSONObject("args") ?: JSONObject())

        // Passes the current page index read above, not the total count.
        onceExpose(curIndex)
    }

    private fun bindEvent() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        // The upper area opens the banner link, while the lower area and the shop button both open
        // the action link; each then calls clickTrack.
        findViewById<View>(R.id.rotate_card_up_to_baseline).setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "7")) {
                surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this, it))
                return@setOnClickListener
            }
            Navn.from().to(Uri.parse(topRouterLinkUrl))
            clickTrack()
        }

        findViewById<View>(R.id.rotate_card_down_to_baseline).setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "8")) {
                surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, it))
                return@setOnClickListener
            }
            Navn.from().to(Uri.parse(bottomRouterLinkUrl))
            clickTrack()
        }

        mBtnRotateCardToShop.setOnClickListener {
            // Uses hook id "8", the same as the lower area, so one dispatched handler serves both.
            if (InstrumentAPI.support(surgeonFlag, "8")) {
                surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this, it))
                return@setOnClickListener
            }
            Navn.from().to(Uri.parse(bottomRouterLinkUrl))
            clickTrack()
        }
    }

    companion object
    {
        // Single hook shared by every instance of this class; each method checks it with its own
        // id before running.
        @JvmField
        var surgeonFlag: ISurgeon? = null
    }
}
