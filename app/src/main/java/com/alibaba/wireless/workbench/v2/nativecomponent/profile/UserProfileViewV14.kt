/*
 * Builds the buyer workbench header (avatar, nickname, mode switcher, level badge, benefit and
 * service entries, tool shortcuts, four summary slots and a timed guide bubble) from the JSON data
 * of a Cyber `Component`. `onUpdate` is the only entry point for data: it hides the view when
 * logged out, otherwise runs each section parser in a fixed order, then posts the model and header
 * events over EventBus and reports exposure tracking. The parsed `model`, `mStaticConfig` and
 * `spmABC` stay in fields, so later clicks and events use the most recent successful parse.
 * `onMeasure` derives a header height and broadcasts it once, and `onLayout` shifts texts and
 * icons so they line up with the follow-shop label.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.user.MemberServiceHolder
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.workbench.component2024.UserComprehensiveViewV2
import com.alibaba.wireless.workbench.component2024.UserProfileV12Model
import com.alibaba.wireless.workbench.event.WorkbenchProfileV14Event
import com.alibaba.wireless.common.StatusBarUtil
import com.alibaba.wireless.workbench.util.ChangeModeManager
import com.alibaba.wireless.workbench.v2.nativecomponent.profile.model.StaticConfig
import com.alibaba.wireless.workbench.v2.nativecomponent.profile.model.UserBuyerLevelProfile

import de.greenrobot.event.EventBus

import app.event2.ItemInfo
import app.workbench2.WorkbenchConfig
import app.util.core.OrderSettings
import app.util.core.ScreenUtil
import app.util.core.SpmUrlUtil
import app.util.core.SpmcUtil
import app.util.core.VersionNumberParser
import service.ServiceLocator

/**
 * v14 买家工作台头部个人信息原生组件：
 *  - 头像、昵称、模式切换器（无 appModeName 则隐藏）
 *  - 会员等级徽章 + 等级权益入口（UserBuyerLevelProfile 数据驱动）
 *  - 开店/续费引导气泡（popService 数据驱动，3s 自动消失）
 *  - 顶部背景图（staticConfig.cardBgImage）与综合数据区
 */
class UserProfileViewV14(context: Context, cyberContext: CyberContext) : FrameLayout(context), INativeComponent, View.OnClickListener {

    private lateinit var mProfileBg: AlibabaImageView
    private lateinit var rootContainer: FrameLayout
    private lateinit var ivAvatar: AlibabaImageView
    private lateinit var tvTitle: TextView
    private lateinit var mAppModeLayout: LinearLayout
    private lateinit var mAppModeText: TextView
    private lateinit var mLevelBadge: AlibabaImageView
    private lateinit var mBenefitItem: LinearLayout
    private lateinit var mBenefitIcon: AlibabaImageView
    private lateinit var mBenefitText: TextView
    private lateinit var mServiceItem: LinearLayout
    private lateinit var mServiceIcon: AlibabaImageView
    private lateinit var mToolFollow: LinearLayout
    private lateinit var mToolFollowIcon: AlibabaImageView
    private lateinit var mToolFollowText: TextView
    private lateinit var mToolAddress: LinearLayout
    private lateinit var mToolAddressIcon: AlibabaImageView
    private lateinit var mToolSetting: LinearLayout
    private lateinit var mToolSettingIcon: AlibabaImageView
    private lateinit var mGuideBubble: View
    private lateinit var mGuideArrow: AlibabaImageView
    private lateinit var mGuideText: AlibabaImageView
    private lateinit var mGuideBtn: View
    /**
     * Holds the four summary views in the order `bindViews` adds them; `updateComprehensive`
     * writes list item i into slot i, so this order decides which slot shows which item.
     */
    private val listUserCVWN: ArrayList<UserComprehensiveViewV2> = arrayListOf()
    private lateinit var bottomContainer: LinearLayout
    /**
     * Replaced only when `parseUserProfile` succeeds; an update without `userProfile` keeps the
     * previous model, which click handlers and `postStickyEvent` then go on using.
     */
    private var model: UserProfileV12Model? = null
    /**
     * Set only by a successful parse in `updateStaticConfig`; an update without `staticConfig`
     * leaves the last parsed value in place for `notifyHeaderBg` and `postStickyEvent`.
     */
    private var mStaticConfig: StaticConfig? = null
    private var mBuyerLevelProfile: UserBuyerLevelProfile? = null
    private var imageService: ImageService? = null
    /**
     * Recomputed at the start of every `onUpdate`; every `spm-cnt` value built for exposure,
     * clicks and navigation links is derived from it.
     */
    private var spmABC: String? = null
    /**
     * Stays 0 until the first `onMeasure`; while it is 0, a measure pass also broadcasts the
     * height through `notifyHeaderBg`.
     */
    private var mFinalHeadHeight = 0

    // 开店引导气泡配置（popService.data）
    private var mGuideUrl: String? = null
    /**
     * Holds `TYPE_OPEN_SHOP` or `TYPE_RENEW` while a bubble is up and null after `hideGuide`; it
     * is sent as the tracking `type` and decides whether the auto-hide counts a showing.
     */
    private var mGuideType: String? = null

    // 引导气泡自动关闭，并累加开店引导展示次数
    private val guideHideRunnable: Runnable = Runnable {
        // The key is rebuilt on each run, so the count goes to whichever user is logged in when
        // the timer fires.
        val key = openShopGuideSpKey()
        // The show counter is raised only when an open-shop bubble closes on its own after the delay.
        // hideGuide and clicks do not count a showing.
        if (mGuideType == TYPE_OPEN_SHOP) {
            // `updateGuide` compares this stored count with `WorkbenchConfig.getMaxCount()`; with
            // a maximum of 3, the fourth open-shop payload after three auto-dismissals is hidden
            // at once.
            OrderSettings.setInt(OrderSettings.getInt2(key) + 1, key)
        }
        mGuideBubble.visibility = View.GONE
    }

    // 各功能项 spmd 列表（用于曝光埋点）
    private val mUserComprehensiveViewSpmd = ArrayList<String>()

    /**
     * The order is required: the layout must be inflated before lookups, and `init` and the touch
     * delegate read views that `bindViews` assigns.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.workbench_buyer_user_profile_2026_layout, this)
        bindViews()
        init()
        initProfileTouchDelegate()
    }

    /**
     * A null or empty URL leaves whatever image the background already shows.
     */
    private fun bindProfileBg(s: String?) {
        ensureImageService()
        if (!s.isNullOrEmpty()) imageService?.bindImage(mProfileBg, s)
    }

    private fun bindViews() {
        rootContainer = findViewById(R.id.root_container)
        ivAvatar = findViewById(R.id.avatar_iv)
        ivAvatar.setOnClickListener(this)
        tvTitle = findViewById(R.id.title)
        tvTitle.setOnClickListener(this)
        mAppModeLayout = findViewById(R.id.app_change_mode)
        mAppModeLayout.setOnClickListener(this)
        mAppModeText = findViewById(R.id.change_mode_text)
        mLevelBadge = findViewById(R.id.level_badge)
        mBenefitItem = findViewById(R.id.benefit_item)
        mBenefitIcon = findViewById(R.id.benefit_icon)
        mBenefitText = findViewById(R.id.benefit_text)
        mServiceItem = findViewById(R.id.service_item)
        mServiceIcon = findViewById(R.id.service_icon)
        mServiceItem.setOnClickListener(this)
        mToolFollow = findViewById(R.id.tool_follow_layout)
        mToolFollow.setOnClickListener(this)
        mToolFollowIcon = findViewById(R.id.tool_follow_icon)
        mToolFollowText = findViewById(R.id.tool_follow_text)
        mToolAddress = findViewById(R.id.tool_address_layout)
        mToolAddress.setOnClickListener(this)
        mToolAddressIcon = findViewById(R.id.tool_address_icon)
        mToolSetting = findViewById(R.id.tool_setting_layout)
        mToolSetting.setOnClickListener(this)
        mToolSettingIcon = findViewById(R.id.tool_setting_icon)
        mProfileBg = findViewById(R.id.profile_bg)
        mGuideBubble = findViewById(R.id.guide_bubble)
        mGuideArrow = findViewById(R.id.guide_arrow)
        mGuideText = findViewById(R.id.guide_text)
        mGuideBtn = findViewById(R.id.guide_btn)
        mGuideBubble.setOnClickListener(this)
        mGuideBtn.setOnClickListener(this)
        listUserCVWN.add(findViewById(R.id.comprehensive_with_notice_one))
        listUserCVWN.add(findViewById(R.id.comprehensive_with_notice_two))
        listUserCVWN.add(findViewById(R.id.comprehensive_with_notice_three))
        listUserCVWN.add(findViewById(R.id.comprehensive_with_notice_four))
        bottomContainer = findViewById(R.id.user_profile_comprehensive)
    }

    private fun ensureImageService() {
        if (imageService == null) imageService = ServiceLocator.get(ImageService::class.java)
    }

    private fun getFinalHeadHeight(): Int {
        val statusBar = StatusBarUtil.getStatusBarHeight(context)
        return statusBar + ScreenUtil.dpToPx(CONTENT_HEIGHT_DP.toFloat())
    }

    /**
     * Removing the pending runnable keeps a hidden bubble from raising the show counter later; the
     * URL is kept, but the bubble is GONE and so cannot be clicked.
     */
    private fun hideGuide() {
        removeCallbacks(guideHideRunnable)
        mGuideBubble.visibility = View.GONE
        mGuideType = null
    }

    /**
     * Sizes the status-bar spacer, background and bubble once, at construction; a later change in
     * status-bar height is not picked up.
     */
    private fun init() {
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        val topPlaceholder: View = findViewById(R.id.top_placeholder)
        val placeholderParams = topPlaceholder.layoutParams as LinearLayout.LayoutParams
        placeholderParams.height = statusBarHeight
        topPlaceholder.requestLayout()

        val content: View = findViewById(R.id.content)
        val bgParams = mProfileBg.layoutParams
        // The background spans the content plus the status bar so it reaches under the status bar;
        // this needs `content` to have a fixed pixel height in the layout, since WRAP_CONTENT or
        // MATCH_PARENT are negative constants here.
        bgParams.height = content.layoutParams.height + statusBarHeight
        mProfileBg.requestLayout()

        // 气泡位于状态栏下方 42dp
        val guideParams = mGuideBubble.layoutParams as MarginLayoutParams
        // For a 24dp status bar the bubble's top margin comes to the pixels for 66dp.
        guideParams.topMargin = ScreenUtil.dpToPx(42f) + statusBarHeight
        mGuideBubble.requestLayout()

        ensureImageService()
    }

    // 等级徽章 / 权益 / 客服入口的点击区域扩展
    private fun initProfileTouchDelegate() {
        val touchViews = listOf<View>(mLevelBadge, mBenefitItem, mServiceItem)
        val hPad = ScreenUtil.dpToPx(2f)
        val topPad = ScreenUtil.dpToPx(4f)
        val bottomPad = ScreenUtil.dpToPx(8f)
        val rect = Rect()
        // The empty rect given to the outer delegate is never used, because `onTouchEvent` is
        // overridden and does its own hit testing.
        touchDelegate = object : TouchDelegate(rect, this) {
            var activeDelegate: TouchDelegate? = null
            override fun onTouchEvent(event: MotionEvent): Boolean {
                // The target is chosen only on ACTION_DOWN; moves and the UP of the same gesture
                // go to the view picked there.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    activeDelegate = null
                    for (v in touchViews) {
                        // `setOnClickListener` makes a view clickable, so the badge and benefit
                        // entry become candidates only after `updateLevelBadge` and
                        // `updateBenefit` attach their listeners.
                        if (!v.isShown || !v.isEnabled || !v.isClickable) continue
                        val r = Rect()
                        v.getDrawingRect(r)
                        // Converts the child's bounds into this view's coordinates, the same space
                        // as `event.x` and `event.y`.
                        offsetDescendantRectToMyCoords(v, r)
                        r.set(r.left - hPad, r.top - topPad, r.right + hPad, r.bottom + bottomPad)
                        // Candidates are tested in list order, so where expanded areas overlap the
                        // badge wins, then the benefit entry, then the service entry.
                        if (r.contains(event.x.toInt(), event.y.toInt())) {
                            activeDelegate = TouchDelegate(r, v)
                            break
                        }
                    }
                }
                // Returning false when no target was found lets the parent's normal touch handling
                // run.
                val handled = activeDelegate?.onTouchEvent(event) ?: false
                // Clearing on UP or CANCEL keeps a finished gesture's target from receiving the
                // next one.
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    activeDelegate = null
                }
                return handled
            }
        }
    }

    /**
     * A null or empty link does nothing, so entries with no URL are inert.
     */
    private fun navTo(s: String?) {
        if (!s.isNullOrEmpty()) Navn.from().to(Uri.parse(s))
    }

    private fun notifyHeaderBg() {
        val collectionBg = mStaticConfig?.collectionBgImage?.takeIf { it.isNotEmpty() } ?: DEFAULT_HEADER_BG_URL
        // The background URL is sent twice along with the current header height, which can still
        // be 0 if `onUpdate` runs before the first measure.
        EventBus.getDefault().post(ItemInfo(collectionBg, collectionBg, mFinalHeadHeight))
    }

    /**
     * Sends one page exposure plus one per fixed entry; mode switching is reported only while the
     * switcher is visible, and the summary items come from the spmd list rebuilt by the latest
     * `updateComprehensive`.
     */
    private fun onTrackExp() {
        TextUtils.isEmpty(spmABC)
        val map = HashMap<String?, String?>()
        map["spm-cnt"] = spmABC ?: ""
        DataTrack.getInstance().viewExpose("", "workbench_user_profile_v14", 0, map)
        reportExpo("touxiang")
        reportExpo("zhanghao")
        reportExpo("guanfangkefu")
        reportExpo("wodegongyingshang")
        reportExpo("shouhuodizhi")
        reportExpo("shezhi")
        if (mAppModeLayout.visibility == View.VISIBLE) {
            reportExpo("moshiqiehuan")
        }
        // 综合区各功能项曝光
        for (spmd in mUserComprehensiveViewSpmd) {
            val m = HashMap<String?, String?>()
            m["spm-cnt"] = SpmcUtil.getSpmABCD(spmABC, spmd)
            DataTrack.getInstance().viewExpose("", TRACK_MARK + spmd, 0, m)
        }
    }

    /**
     * Prefixing the user id keeps each account's open-shop count apart; without an id the key is
     * the suffix alone.
     */
    private fun openShopGuideSpKey(): String = (MemberServiceHolder.getInstance().getUserId() ?: "") + KEY_OPEN_SHOP_GUIDE_COUNT

    /**
     * A missing `userBuyerLevelProfile` makes the badge INVISIBLE (its space is kept) and the
     * benefit entry GONE; a parse error returns and leaves both as they were.
     */
    private fun parseBuyerLevelProfile(component: Component) {
        val value = component.data ?: return
        if (value.getJSONObject("userBuyerLevelProfile") == null) {
            mLevelBadge.visibility = View.INVISIBLE
            mBenefitItem.visibility = View.GONE
            return
        }
        val profile: UserBuyerLevelProfile?
        try {
            profile = JSON.parseObject(value.getJSONObject("userBuyerLevelProfile").toString(), UserBuyerLevelProfile::class.java)
            mBuyerLevelProfile = profile
        } catch (e: Exception) {
            Log.e(TAG, "parseBuyerLevelProfile exception", e)
            return
        }
        if (profile == null) return
        updateLevelBadge(profile)
        updateBenefit(profile)
    }

    /**
     * A missing `userProfile` or a parse failure returns early, leaving the avatar, title, mode
     * switcher and `model` from the previous update.
     */
    private fun parseUserProfile(component: Component) {
        val value = component.data ?: return
        if (value.getJSONObject("userProfile") == null) return
        val m: UserProfileV12Model
        try {
            m = JSON.parseObject(value.getJSONObject("userProfile").toString(), UserProfileV12Model::class.java)
            m.isNewModel = true
            m.identity = m.identity
            model = m
        } catch (e: Exception) {
            Log.e(TAG, "parseUserProfile exception", e)
            return
        }

        ensureImageService()

        m.member?.let { member ->
            val memberImg = member.memberImg
            if (memberImg != null) imageService?.bindImage(ivAvatar, memberImg)
            val memberName = member.memberName
            if (memberName != null) {
                // A server placeholder nickname is replaced with the locally stored nick when one
                // exists; otherwise the placeholder is shown as sent.
                if ("昵称获取失败" == memberName && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                    tvTitle.text = truncateTitle(UserInfoManager.getInstance().getNick())
                } else {
                    tvTitle.text = truncateTitle(member.memberName)
                }
            }
        }

        // Runs only after a successful parse, so the mode switcher keeps its previous state when
        // the profile is absent.
        updateAppMode(m)

        if (!TextUtils.isEmpty(m.followShopText)) {
            mToolFollowText.text = m.followShopText
        }
    }

    /**
     * Sends the header data as an event, using the same nickname substitution as the title but
     * without truncation, and falling back to the default background when `cardBgImage` is empty.
     */
    private fun postStickyEvent() {
        val m = model ?: return
        val avatarUrl = m.member?.memberImg
        val name = if (m.member?.let { "昵称获取失败" == it.memberName && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick()) } == true) {
            UserInfoManager.getInstance().getNick()
        } else {
            m.member?.memberName
        }
        val b = WorkbenchProfileV14Event(
            avatarUrl,
            name,
            m.followShopText,
            mStaticConfig?.supplierIcon,
            mStaticConfig?.addressIcon,
            mStaticConfig?.settingIcon,
            m.supplierUrl,
            m.addressUrl,
            mStaticConfig?.cardBgImage?.takeIf { it.isNotEmpty() } ?: DEFAULT_HEADER_BG_URL
        )
        EventBus.getDefault().post(b)
    }

    private fun reportClick(spmd: String) {
        reportClick(spmd, null)
    }

    private fun reportExpo(spmd: String) {
        reportExpo(spmd, null)
    }

    /**
     * Removing first means a repeated update restarts the 3-second timer instead of adding a
     * second pending hide.
     */
    private fun showGuide() {
        removeCallbacks(guideHideRunnable)
        mGuideBubble.visibility = View.VISIBLE
        postDelayed(guideHideRunnable, GUIDE_AUTO_DISMISS_MS)
    }

    /**
     * With a limit of 7, "abcdefghij" becomes "abcdefg…", while a 7-character name is returned
     * unchanged.
     */
    private fun truncateTitle(raw: String?): String? {
        if (raw == null) return null
        return if (raw.length > MAX_TITLE_LENGTH) raw.substring(0, MAX_TITLE_LENGTH) + "…" else raw
    }

    /**
     * An empty `appModeName` hides the switcher and resets `ChangeModeManager`; otherwise the
     * manager gets the mode code and name before `onClick` can open its popup.
     */
    private fun updateAppMode(m: UserProfileV12Model) {
        val name = m.appModeName
        if (name.isNullOrEmpty()) {
            // appModeName 为空则隐藏切换器
            mAppModeLayout.visibility = View.GONE
            ChangeModeManager.getInstance().reset()
        } else {
            // 数据驱动：初始化 ChangeModeManager 供浮层使用
            ChangeModeManager.getInstance().setAppMode(m.appModeCode)
            ChangeModeManager.getInstance().setPageUrl(name)
            mAppModeLayout.visibility = View.VISIBLE
            mAppModeText.text = name
        }
    }

    /**
     * Each update attaches a new listener that captures the current benefit, so a click always
     * uses the latest link; exposure is reported on every update that shows the entry.
     */
    private fun updateBenefit(profile: UserBuyerLevelProfile) {
        val benefit = profile.benefit
        if (benefit == null || TextUtils.isEmpty(benefit.name)) {
            mBenefitItem.visibility = View.GONE
            return
        }
        mBenefitItem.visibility = View.VISIBLE
        benefit.icon?.takeIf { it.isNotEmpty() }?.let { imageService?.bindImage(mBenefitIcon, it) }
        mBenefitText.text = benefit.name
        reportExpo("huiyuandengjiquanyi1")
        mBenefitItem.setOnClickListener {
            navTo(SpmUrlUtil.addSpmParam(benefit.link, SpmcUtil.getSpmABCD(spmABC, "huiyuandengjiquanyi1")))
            reportClick("huiyuandengjiquanyi1")
        }
    }

    /**
     * Writes at most four items: six items fill slots 0–3 and drop the last two, while two items
     * leave slots 2 and 3 with their previous content. If the data path or list is missing, the
     * old spmd list stays as well.
     */
    private fun updateComprehensive(component: Component) {
        val value = component.data ?: return
        val result = value.getJSONObject("userComprehensiveData")?.getJSONObject("result") ?: return
        val list = result.getJSONArray("list") ?: return
        mUserComprehensiveViewSpmd.clear()
        try {
            // An exception stops the loop partway through; slots already written keep their new
            // content, and only their spmd values are in the list.
            for (i in 0 until list.size.coerceAtMost(listUserCVWN.size)) {
                // A null item is skipped and adds no spmd, so its slot gets no exposure.
                val item = list.getJSONObject(i) ?: continue
                val cv = listUserCVWN[i]
                cv.updateContent(item.getString("noticeString"), item.getJSONArray("titleStringList"), item.getJSONArray("subTitleStringList"))
                cv.setClickNav(item.getString("linkUrl"), i)
                val spmd = item.getString("spmd")
                cv.setSpm(spmABC, spmd)
                mUserComprehensiveViewSpmd.add(spmd)
            }
        } catch (e: Exception) {
            Log.e(TAG, "updateComprehensive exception", e)
        }
    }

    // 开店/续费引导气泡（popService 数据驱动）
    private fun updateGuide(component: Component) {
        val popService = (component.data?.get("popService") as? JSONObject)
        val popData = popService?.getJSONObject("data")
        val textImageUrl = popData?.get("textImageUrl") as? String
        if (popData == null || textImageUrl.isNullOrEmpty()) {
            hideGuide()
            return
        }
        // flag=0 且已展示次数达到上限则不再展示
        if (FLAG_OPEN_SHOP == popData.getString("flag")) {
            // The cap is checked before any field is read, so a capped payload also hides a bubble
            // that is still showing.
            if (OrderSettings.getInt2(openShopGuideSpKey()) >= WorkbenchConfig.getMaxCount()) {
                hideGuide()
                return
            }
        }
        mGuideUrl = popData.getString("viewUrl")
        mGuideType = if (FLAG_OPEN_SHOP == popData.getString("flag")) TYPE_OPEN_SHOP else TYPE_RENEW
        imageService?.bindImage(mGuideText, textImageUrl)
        // 右侧箭头使用默认资源
        imageService?.bindImage(mGuideArrow, DEFAULT_GUIDE_ARROW_URL)
        showGuide()
        reportExpo(SPMD_KAIDIAN_TANCHUANG, mGuideType)
    }

    /**
     * For a measured height of 600px and a root bottom margin of 40px, this gives (600 − 40) ×
     * 1.55 = 868; a non-FrameLayout root params counts as a margin of 0.
     */
    private fun updateHeaderBg() {
        val layoutParams = rootContainer.layoutParams
        val lp = if (layoutParams is FrameLayout.LayoutParams) layoutParams else null
        mFinalHeadHeight = ((measuredHeight - (lp?.bottomMargin ?: 0)) * 1.55).toInt()
    }

    /**
     * Keeps the badge 14dp high and derives its width from two numbers parsed from the icon
     * string. At 3x density, 14dp is 42px, so numbers 96 and 42 give 42 × 96 / 42 = 96px. The
     * multiply happens before the integer divide.
     */
    private fun updateLevelBadge(profile: UserBuyerLevelProfile) {
        val icon = profile.levelTagIcon
        if (icon.isNullOrEmpty()) {
            mLevelBadge.visibility = View.INVISIBLE
            return
        }
        mLevelBadge.visibility = View.VISIBLE
        // 徽章高度 14dp，宽度按图片尺寸等比缩放
        try {
            val scale = VersionNumberParser.parseMiddleNumber(icon)
            val base = VersionNumberParser.parseTrailingNumber(icon)
            // If either number is missing or the divisor is not positive, the previous layout size
            // is kept, and the image is still bound below.
            if (scale != null && base != null && base > 0) {
                val lp = mLevelBadge.layoutParams
                lp.height = ScreenUtil.dpToPx(14f)
                lp.width = ScreenUtil.dpToPx(14f) * scale / base
                mLevelBadge.layoutParams = lp
            }
        } catch (e: Exception) {
            Log.e(TAG, "[updateLevelBadge] extract dimensions error", e)
        }
        imageService?.bindImage(mLevelBadge, icon)
        reportExpo("huiyuandengjibiaoqian")
        mLevelBadge.setOnClickListener {
            navTo(SpmUrlUtil.addSpmParam(profile.levelTagLink, SpmcUtil.getSpmABCD(spmABC, "huiyuandengjibiaoqian")))
            reportClick("huiyuandengjibiaoqian")
        }
    }

    /**
     * Every failure path binds the default background, but tool icons are rebound only for
     * non-empty URLs, so missing icons keep their current images.
     */
    private fun updateStaticConfig(component: Component) {
        val value = component.data ?: return
        if (value.getJSONObject("staticConfig") == null) {
            bindProfileBg(DEFAULT_HEADER_BG_URL)
            return
        }
        try {
            mStaticConfig = JSON.parseObject(value.getJSONObject("staticConfig").toString(), StaticConfig::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "updateStaticConfig exception", e)
            bindProfileBg(DEFAULT_HEADER_BG_URL)
            return
        }
        val sc = mStaticConfig
        if (sc == null) {
            bindProfileBg(DEFAULT_HEADER_BG_URL)
            return
        }

        bindProfileBg(sc.cardBgImage?.takeIf { it.isNotEmpty() } ?: DEFAULT_HEADER_BG_URL)

        imageService?.let { img ->
            sc.supplierIcon?.takeIf { it.isNotEmpty() }?.let { img.bindImage(mToolFollowIcon, it) }
            sc.addressIcon?.takeIf { it.isNotEmpty() }?.let { img.bindImage(mToolAddressIcon, it) }
            sc.settingIcon?.takeIf { it.isNotEmpty() }?.let { img.bindImage(mToolSettingIcon, it) }
            sc.serviceIcon?.takeIf { it.isNotEmpty() }?.let { img.bindImage(mServiceIcon, it) }
        }
    }

    /**
     * The badge and benefit entry use their own lambda listeners; this handler covers the views
     * registered in `bindViews`.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.avatar_iv || view.id == R.id.title) {
            model?.memberCenter?.url?.takeIf { it.isNotEmpty() }?.let {
                Navn.from().to(Uri.parse(it))
            }
            reportClick(if (view.id == R.id.avatar_iv) "touxiang" else "zhanghao")
        } else if (view.id == R.id.app_change_mode) {
            reportClick("moshiqiehuan")
            ChangeModeManager.getInstance().openModeSwitchPopup()
        } else if (view.id == R.id.service_item) {
            model?.let { navTo(it.serviceCenterUrl) }
            reportClick("guanfangkefu")
        } else if (view.id == R.id.tool_follow_layout) {
            model?.let { navTo(it.supplierUrl) }
            reportClick("wodegongyingshang")
        } else if (view.id == R.id.tool_address_layout) {
            model?.let { navTo(it.addressUrl) }
            reportClick("shouhuodizhi")
        } else if (view.id == R.id.tool_setting_layout) {
            // The settings screen is opened by an implicit action limited to this app's package;
            // FLAG_ACTIVITY_NEW_TASK is needed because it is started from the application context
            // rather than an Activity.
            val intent = Intent("android.alibaba.action.settings")
            intent.setPackage(AppUtil.getPackageName())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent)
            reportClick("shezhi")
        } else if (view.id == R.id.guide_bubble || view.id == R.id.guide_btn) {
            navTo(mGuideUrl)
            reportClick(SPMD_KAIDIAN_TANCHUANG, mGuideType)
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {}

    /**
     * Cancels the pending auto-hide so it cannot run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(guideHideRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * After the normal layout, moves views by `translationY` so that text baselines match the
     * follow label's baseline and icons are centered on its text. All positions are compared in
     * window coordinates.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val serviceText: TextView = findViewById(R.id.service_text)
        val addressText: TextView = findViewById(R.id.tool_address_text)
        val settingText: TextView = findViewById(R.id.tool_setting_text)
        val serviceContainer = mServiceItem.parent as View

        // baseline-alignment to tool_follow_text
        val location = IntArray(2)
        mToolFollowText.getLocationInWindow(location)
        // Read before the shared `location` array is reused by the align helpers.
        val baselineAbsolute = location[1] + mToolFollowText.baseline
        val fontMetrics = mToolFollowText.paint.fontMetrics
        // Ascent is negative, so with ascent −30 and descent 8 the center sits 11px above the
        // baseline.
        val centerAbsolute = baselineAbsolute + (fontMetrics.ascent + fontMetrics.descent) / 2f
        alignBaseline(location, baselineAbsolute, addressText, addressText)
        alignBaseline(location, baselineAbsolute, settingText, settingText)
        // The service and benefit texts are measured, but their containers are moved, so each icon
        // and its text shift together.
        alignBaseline(location, baselineAbsolute, serviceText, serviceContainer)
        alignBaseline(location, baselineAbsolute, mBenefitText, mBenefitItem)
        // center-alignment to center of tool_follow_text
        alignCenter(location, centerAbsolute, mLevelBadge)
        alignCenter(location, centerAbsolute, mBenefitIcon)
        alignCenter(location, centerAbsolute, mServiceIcon)
    }

    /**
     * The height is recomputed on every measure, but it is broadcast here only while it is still
     * 0; later changes reach listeners only through `notifyHeaderBg` in `onUpdate`.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (mFinalHeadHeight == 0) {
            updateHeaderBg()
            notifyHeaderBg()
        } else {
            updateHeaderBg()
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        // Runs before the login check so that even a hidden header has the current spm prefix.
        spmABC = SpmcUtil.stripLastSegment(SpmcUtil.getSpmc2(component))

        if (!MemberServiceHolder.getInstance().isLogin()) {
            hideGuide()
            visibility = View.GONE
            // Height 0 together with GONE removes the header from a layout that reads its params;
            // the next logged-in update sets WRAP_CONTENT again.
            layoutParams?.apply { height = 0 }
            return
        }

        visibility = View.VISIBLE
        layoutParams?.apply { height = LayoutParams.WRAP_CONTENT }

        // The profile is parsed first so `postStickyEvent` and the mode-switch exposure check see
        // this update's model. Static config comes before the header events that read
        // `mStaticConfig`.
        parseUserProfile(component)
        updateStaticConfig(component)
        parseBuyerLevelProfile(component)
        updateComprehensive(component)
        updateGuide(component)
        notifyHeaderBg()
        // Posts the model object itself, which may be the one from an earlier update if this
        // update had no usable profile.
        model?.let { EventBus.getDefault().post(it) }
        postStickyEvent()
        onTrackExp()
    }

    private fun reportClick(spmd: String, type: String?) {
        val map = HashMap<String?, String?>()
        map["spm-cnt"] = SpmcUtil.getSpmABCD(spmABC, spmd)
        // Clicks add this flag, which exposure reports do not.
        map["arg1_none_prefix"] = "true"
        if (!type.isNullOrEmpty()) {
            map["type"] = type
        }
        DataTrack.getInstance().viewClick("", TRACK_MARK + spmd, map)
    }

    private fun reportExpo(spmd: String, type: String?) {
        val map = HashMap<String?, String?>()
        map["spm-cnt"] = SpmcUtil.getSpmABCD(spmABC, spmd)
        if (!type.isNullOrEmpty()) {
            map["type"] = type
        }
        DataTrack.getInstance().viewExpose("", TRACK_MARK + spmd, 0, map)
    }

    companion object {
        const val TAG = "UserProfileViewV14"

        private const val CONTENT_HEIGHT_DP = 111
        private const val SPMD_KAIDIAN_TANCHUANG = "kaidiantanchuang"
        private const val KEY_OPEN_SHOP_GUIDE_COUNT = "_v14_pop_open_shop_count"
        /**
         * Compared as a string with `popData.getString("flag")`; a missing flag is therefore
         * treated as renewal.
         */
        private const val FLAG_OPEN_SHOP = "0"
        private const val TYPE_OPEN_SHOP = "0元开店"
        private const val TYPE_RENEW = "店铺续费"
        /**
         * The bubble stays up for 3 seconds unless an update or a hide removes it first.
         */
        private const val GUIDE_AUTO_DISMISS_MS = 3000L
        private const val DEFAULT_HEADER_BG_URL = "https://img.example/imgextra/header_bg.png"

        // 引导气泡右侧箭头默认素材
        private const val DEFAULT_GUIDE_ARROW_URL =
                "https://img.example/imgextra/guide_arrow.png"
        private const val MAX_TITLE_LENGTH = 7

        /**
         * Prefixed to every spmd to form the tracked event name.
         */
        private const val TRACK_MARK = "BbuyerWorkbench_head_"

        /**
         * Resetting to 0 first means `getLocationInWindow` returns the untranslated position, so
         * repeated layouts don't build up offsets; a hidden target is left at 0.
         */
        private fun alignBaseline(location: IntArray, baselineY: Int, target: TextView, view: View) {
            view.translationY = 0f
            if (!target.isShown) return
            target.getLocationInWindow(location)
            view.translationY = (baselineY - location[1] - target.baseline).toFloat()
        }

        /**
         * Centers the view on `centerY` from its layout position, using half its height; a hidden
         * view keeps no offset.
         */
        private fun alignCenter(location: IntArray, centerY: Float, view: View) {
            view.translationY = 0f
            if (!view.isShown) return
            view.getLocationInWindow(location)
            view.translationY = centerY - location[1] - view.height / 2f
        }
    }
}
