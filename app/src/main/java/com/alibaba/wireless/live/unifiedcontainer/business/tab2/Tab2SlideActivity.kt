/*
 * Hosts a vertical slide video container and a gift notice bar. The container fragment is built
 * from a URL. On a new intent it is replaced, with arguments read from the URL's query. For
 * notices, onResume fetches data through GiftBarNoticeUtils, which calls back into callBarData.
 * That fills the queue, and setTipsData shows one entry per marquee run. Each onMarqueeComplete
 * shows the next entry until the queue empties or onPause sets stopAnimation. Half-screen sheet
 * state changes come back through onStateChange and go to the current item fragment, which pauses,
 * resumes or updates its half-screen flags.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.bottomsheet.adapter.DefaultSheetContentAdapter
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Tools
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenContent
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenContentAdapter
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerActivity
import com.alibaba.wireless.live.unifiedcontainer.BaseSlideContainerFragment
import com.alibaba.wireless.live.unifiedcontainer.assist.Tab2Init
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.view.VideoPlayerTitleBarView
import com.alibaba.wireless.live.view.gift.data.GiftNoticeBarData
import com.alibaba.wireless.live.view.gift.event.GiftBarNoticeUtils
import com.alibaba.wireless.live.view.gift.event.NoticeBarMsgInterface
import com.alibaba.wireless.live.view.gift.view.GiftTipsRoundImageView
import com.alibaba.wireless.live.view.gift.view.MarqueeTextView
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.extra.webtrace.SpmLoyalHolder
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.weex2.Weex2Init
import com.taobao.phenix.request.SchemeInfo
import com.taobao.taolive.sdk.ui.overlay.IObserverBackgroundState

import java.util.HashMap
import java.util.LinkedList

class Tab2SlideActivity : BaseSlideContainerActivity(), IObserverBackgroundState, NoticeBarMsgInterface, MarqueeTextView.OnMarqueeCompleteListener, NativeSheetContent.IContentEventHandler, SpmLoyalHolder  {
    private val imageService: ImageService = ServiceManager.get(ImageService::class.java)
    private var lin_slide_bar_root: LinearLayout? = null
    private var gift_rel_notify: RelativeLayout? = null
    private var imageView: GiftTipsRoundImageView? = null
    private var title: MarqueeTextView? = null
    private var msgButtonText: TextView? = null
    private var enableScroll = true
    /**
     * Set by stopAnime in onPause and cleared by getTipsData in onResume. onMarqueeComplete checks
     * it, so a marquee that ends after a pause does not show the next notice.
     */
    private var stopAnimation = false
    private var giftBarNoticeUtils: GiftBarNoticeUtils? = null
    /**
     * Queue of notices still to show. setTipsData takes entries from the front with pollFirst, so
     * each entry is shown once. callBarData replaces the whole content.
     */
    private var giftTopNotifyList: LinkedList<GiftNoticeBarData>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        giftTopNotifyList = LinkedList<GiftNoticeBarData>()
        giftBarNoticeUtils = GiftBarNoticeUtils(this)
        // Registers this activity as the receiver of callBarData, which carries the fetched notice
        // list.
        giftBarNoticeUtils?.setCallBarMsgBack(this)
    }
    override fun getLayoutRes(): Int {
        return R.layout.activity_video_good_main
    }
    override fun initProtocol() {
        mProtocol = Tab2ActivityProtocol.getProtocol()
    }

    /**
     * Builds a fresh container fragment instead of reusing the current one. The URL is the
     * non-empty "nav_url" extra, or the protocol default when that extra is missing or empty.
     * "tabFromScene" marks that the fragment came from a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        mSlideRootFragment = getContainerFragment()
        val b = Bundle()
        val realUrl = intent?.getStringExtra("nav_url") ?: ""
        var url = mProtocol.getDefaultUrl()
        if (intent != null && !TextUtils.isEmpty(realUrl)) {
            url = realUrl
        }
        b.putString("URL", url)
        b.putString("tabFromScene", "newIntent")
        appendBundle(url, b)
        mSlideRootFragment?.arguments = b
        // getContainerFragment here always returns a new Tab2SlideContainerFragment, so the
        // non-null assertion holds.
        ft.replace(R.id.flContainer, mSlideRootFragment!!, "tag_slide")
        ft.commit()
    }

    override fun afterCreate() {
        super.afterCreate()
        imageView =
            findViewById<View>(R.id.image_slide_title) as? GiftTipsRoundImageView
        title =
            findViewById<View>(R.id.dialog_slide_text) as? MarqueeTextView
        gift_rel_notify =
            findViewById<View>(R.id.gift_rel_slide_notify) as? RelativeLayout
        lin_slide_bar_root =
            findViewById<View>(R.id.lin_slide_bar_root) as? LinearLayout
        msgButtonText =
            findViewById<View>(R.id.dialog_slide_btn) as? TextView
        title?.setOnMarqueeCompleteListener(this)
        // bar
        val barView = findViewById<View>(R.id.title_bar)
        // Styling applies only when the title_bar view is a VideoPlayerTitleBarView; any other
        // view type is left unchanged.
        if (barView is VideoPlayerTitleBarView) {
            val mBarView = barView
            mBarView.visibility = View.VISIBLE
            mBarView.setBarUIElementColorStyle(2)
            mBarView.setBarBackgroundColor(Color.TRANSPARENT)
            mBarView.setMoreBtnBackGround(R.drawable.title_white_more_icon)
            mBarView.setBackViewImageResource(R.drawable.icon_title_white_back_margin_live)
        }
        //初始化weex基础页面
        Weex2Init.initWeex()
        Tab2Init.initTab2Event()
    }

    override fun getContainerFragment(): BaseSlideContainerFragment<Tab2SlideResponseData.NextVideoFeed> {
        return Tab2SlideContainerFragment()
    }

    /**
     * Copies the player init query parameters into the bundle under the same keys, and any missing
     * one is stored as null. Example: "...?initPlayType=1&offerId=abc" stores initPlayType "1",
     * initPlayUrl null and offerId 0L.
     */
    override fun appendBundle(url: String, bundle: Bundle) {
        super.appendBundle(url, bundle)
        val urlUri = Uri.parse(url)
        bundle.putString(ALPHA_PLAY_URL, urlUri.getQueryParameter(ALPHA_PLAY_URL))
        bundle.putString(ALPHA_PLAY_TYPE, urlUri.getQueryParameter(ALPHA_PLAY_TYPE))
        bundle.putString(ALPHA_OFFSET_TIME, urlUri.getQueryParameter(ALPHA_OFFSET_TIME))
        bundle.putString(ALPHA_LAYER_URL, urlUri.getQueryParameter(ALPHA_LAYER_URL))
        bundle.putString(ALPHA_OBJECT_TYPE, urlUri.getQueryParameter(ALPHA_OBJECT_TYPE))
        // A missing offerId, or one that is not a valid Long, becomes 0.
        val offerId = urlUri.getQueryParameter(ALPHA_OFFER_ID)?.toLongOrNull() ?: 0L
        bundle.putLong(ALPHA_OFFER_ID, offerId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FloatWindowUtil.onActivityResult(this, requestCode, resultCode)
    }

    override fun onResume() {
        super.onResume()
        // Every resume fetches the notices again and allows chaining again, after onPause has
        // stopped it.
        getTipsData()
    }

    override fun onPause() {
        super.onPause()
        stopAnime()
    }

    /**
     * The flag is set before the view is hidden so that a marquee completing later cannot restart
     * the chain. Clearing the queue drops notices left over from before the pause.
     */
    private fun stopAnime() {
        stopAnimation = true
        // 隐藏弹窗
        lin_slide_bar_root?.visibility = View.GONE
        giftTopNotifyList?.clear()
    }
    /**
     * A non-empty list replaces the queue and starts showing its first entry. An empty list only
     * hides the bar.
     */
    override fun callBarData(bool: Boolean, dataList: LinkedList<GiftNoticeBarData>?) {
        if (dataList!!.size > 0) {
            giftTopNotifyList?.clear()
            giftTopNotifyList?.addAll(dataList)
            setTipsData(giftTopNotifyList)
        }else{
            // 隐藏弹窗
            lin_slide_bar_root?.visibility = View.GONE
        }
    }

    /**
     * 拉取数据
     */
    private fun getTipsData() {
        stopAnimation = false
        // The fetch runs through AliThreadPool.runNow. Results reach callBarData through the
        // callback registered in onCreate.
        AliThreadPool.runNow {
            giftBarNoticeUtils?.getGiftNoticeBarMsg()
        }
    }
    /**
     * Shows the head of the queue and removes it. An exposure event is logged only when a user id
     * is present. The button text is "去围观" unless the notice has its own buttonText. The bar also
     * gets a slide-in animation and a click target for the notice's liveUrl. An empty or null
     * queue hides the bar.
     */
    private fun setTipsData(giftTopNotifyList: LinkedList<GiftNoticeBarData>?) {
        if (giftTopNotifyList != null && giftTopNotifyList.size > 0) {
            val data = giftTopNotifyList.pollFirst()
            if (data == null){
                return
            }
            lin_slide_bar_root?.visibility = View.VISIBLE
            if(!TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
                var params: MutableMap<String, String>? = HashMap()
                params?.put("userId", LoginStorage.getInstance().userId)
                DataTrack.getInstance().viewExpose("", "notification_show", 0, params)
            }
            val guideText = data.guideText
            val liveUrl = data.liveUrl
            var iconUrl = data.iconUrl
            title?.setText(guideText)
            msgButtonText?.setText("去围观")
            val buttonText = data.buttonText
            if (buttonText != null) {
                msgButtonText?.setText(buttonText)
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // A URL that starts with "http", "https" or "//" is passed on as is. Example:
                // "//img/a.png" is kept, while "/sdcard/a.png" goes through SchemeInfo.wrapFile
                // first.
                if (!iconUrl.startsWith("http") && !iconUrl.startsWith("https")
                    && !iconUrl.startsWith("//")
                ) {
                    iconUrl = SchemeInfo.wrapFile(iconUrl)
                }
                imageService.bindImage(
                    imageView,
                    iconUrl,
                    Tools.dip2px(90f),
                    Tools.dip2px(90f)
                )
            }

            // 从右侧弹出动画
            val distance = DisplayUtil.dipToPixel(260f)
            // The bar starts 260dp to the right of its place and slides in over 500 ms. With
            // fillAfter false, the view keeps no transform from the animation once it ends.
            val translateAnimation = TranslateAnimation(distance.toFloat(), 0f, 0f, 0f)
            translateAnimation.fillAfter = false
            translateAnimation.duration = 500
            lin_slide_bar_root?.setAnimation(translateAnimation)

            // 点击事件
            gift_rel_notify?.setOnClickListener { view ->
                if (!TextUtils.isEmpty(liveUrl)) {
                    Nav.from(this).to(Uri.parse(liveUrl))
                    if(!TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
                        var params: MutableMap<String, String>? = HashMap()
                        params?.put("userId", LoginStorage.getInstance().userId)
                        DataTrack.getInstance().viewClick(
                            "",
                            "notification_show_click",
                            params
                        )
                    }
                }
            }
            // Records the shown notice's timestamp in GiftBarNoticeUtils.
            giftBarNoticeUtils?.setSpExpoRecord(data.getTimestamp())
            // Starts the marquee. Its completion calls onMarqueeComplete, which moves on to the
            // next notice.
            title?.startFor0()
        }else{
            // 隐藏弹窗
            lin_slide_bar_root?.visibility = View.GONE
        }
    }

    fun isEnableScroll(): Boolean {
        return enableScroll
    }

    fun setEnableScroll(enableScroll: Boolean) {
        this.enableScroll = enableScroll
    }
    /**
     * Hides the current notice, then shows the next one unless the activity is paused. Example
     * with queue [A,B,C]: A completes and B shows, B completes and C shows, C completes and
     * setTipsData finds the queue empty, so the bar stays hidden.
     */
    override fun onMarqueeComplete() {
        lin_slide_bar_root?.visibility = View.GONE
        if (stopAnimation) {
            return
        }
        setTipsData(giftTopNotifyList)
    }

    /**
     * The handler argument is not passed on; this activity is given instead, so the sheet's events
     * arrive in onStateChange.
     */
    override fun onCreateAdapter(url: String?, handler: NativeSheetContent.IContentEventHandler): DefaultSheetContentAdapter {
        return ODHalfScreenContentAdapter(url, this)
    }

    /**
     * Forwards sheet states to the current item fragment. State 3 sets isHalfScreenVisible true
     * and 6 sets it false, both reported through changeHalfScreenVisibleState. State 5 resumes
     * playback. FULL_STATE pauses and HALF_STATE resumes, and both also pass the state to
     * changeHalfScreenPeakState. The checks are chained, so the first matching number wins.
     */
    override fun onStateChange(newState: Int, params: Any?) {
        if (newState == 3) {
            isHalfScreenVisible = true
            val fragment = mSlideRootFragment as? BaseSlideContainerFragment<*>
            fragment?.let{
                val currentItemFragment = it.getCurrentItemFragment()
                currentItemFragment?.changeHalfScreenVisibleState(true)
            }
        } else if (newState == 6) {
            isHalfScreenVisible = false
            val fragment = mSlideRootFragment as? BaseSlideContainerFragment<*>
            fragment?.let{
                val currentItemFragment = it.getCurrentItemFragment()
                currentItemFragment?.changeHalfScreenVisibleState(false)
            }
        } else if (newState == 5) {
            val fragment = mSlideRootFragment as? BaseSlideContainerFragment<*>
            fragment?.let{
                val currentItemFragment = it.getCurrentItemFragment()
                currentItemFragment?.resumePlaying()
            }
        } else if (newState == ODHalfScreenContent.FULL_STATE) {
            // 播放器暂停播放
            val fragment = mSlideRootFragment as? BaseSlideContainerFragment<*>
            fragment?.let{
                val currentItemFragment = it.getCurrentItemFragment()
                currentItemFragment?.pausePlaying()
            }

            fragment?.let{
                val currentItemFragment = it.getCurrentItemFragment()
                currentItemFragment?.changeHalfScreenPeakState(newState)
            }
        } else if (newState == ODHalfScreenContent.HALF_STATE) {
            // 播放器开始播放
            val fragment = mSlideRootFragment as? BaseSlideContainerFragment<*>
            fragment?.let{
                val currentItemFragment = it.getCurrentItemFragment()
                currentItemFragment?.resumePlaying()
            }

            fragment?.let{
                val currentItemFragment = it.getCurrentItemFragment()
                currentItemFragment?.changeHalfScreenPeakState(newState)
            }
        }
    }

    // 获取当前的背景视图
    override fun onGetBgView(): View? {
        val fragment = mSlideRootFragment as? BaseSlideContainerFragment<*>
        return fragment?.getCurrentItemFragment()?.playerContainerView
    }
    companion object {
        // 初始化播放器相关字段配置
        const val ALPHA_PLAY_URL = "initPlayUrl"
        const val ALPHA_PLAY_TYPE = "initPlayType"
        const val ALPHA_OFFSET_TIME = "initPlayOffsetTime"
        const val ALPHA_LAYER_URL = "initBizLayerUrl"
        const val ALPHA_OBJECT_TYPE = "object_type"
        const val ALPHA_OFFER_ID = "offerId"
    }
}
