/*
 * Renders a home-feed card inside a RecyclerView that moves between a collapsed header, an
 * expanded state with up to five goods slots, and a hidden zero-height state. onUpdate only caches
 * the component JSON and the template spmc. Views are filled from that cache in onAttachedToWindow
 * and in resetAnim, which a ThirdFragmentRefreshEvent triggers. Attaching registers both event
 * buses and a scroll listener on the host RecyclerView. The first scroll while the card is shown
 * starts the expand animations, and once the first visible adapter position passes this card the
 * card collapses. Exposures and clicks go through DataTrack, and the companion flags are shared by
 * every instance.
 */
package com.alibaba.wireless.home.widget.aplusplus

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent2
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.home.newb.fragment.ThirdFragmentRefreshEvent
import com.alibaba.wireless.home.widget.ImageUtil
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.nav2.NavRouter

import logging.AppLogger

import service.ServiceLocator

import java.util.HashMap

class BAPlusPlusComponent : FrameLayout, INativeComponent2 {

    /**
     * Last component data from onUpdate. Every bind, reset and tracking method reads mainData,
     * placePool and tabData from it, so no image or goods is bound until onUpdate has run and the
     * view is then attached or reset.
     */
    var cachedData: JSONObject? = null
    /**
     * Template spmc from onUpdate, empty when the template or its spmc is null. getSpmcPrefix uses
     * a fixed prefix when this has fewer than three dot-separated parts.
     */
    private var cachedSpmc: String = ""
    /**
     * Set once the first qualifying scroll starts expansion, and cleared only by resetAnim. It
     * also gates checkCollapse, so a card that never expanded never collapses. The card click
     * reads it to choose its spm.
     */
    private var expandTriggered = false
    /**
     * Guards checkCollapse so collapseView runs at most once per expand cycle; resetAnim clears
     * it.
     */
    private var collapseTriggered = false
    /**
     * Set when trackExpandExpose finds goodsCv not shown. onAttachedToWindow replays the expand
     * exposure once goodsCv is shown again.
     */
    private var pendingExpandExpose = false
    /**
     * Non-null while a listener is registered. registerScrollListener returns early when it is
     * set, so a repeated attach does not add a second listener.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Latest state from onScrollStateChanged. onScrolled treats anything but SCROLL_STATE_IDLE as
     * scrolling, so an onScrolled call that arrives while idle, such as after a layout pass, does
     * not trigger expansion.
     */
    private var scrollState = 0
    /**
     * Supplies the component-level event bus, which is registered alongside the global default
     * EventBus.
     */
    private val cyberContext: CyberContext

    // 组件视图
    private val cardView: CardView
    /**
     * Static background image. After bindBgIv, only one of bgIv and bgLottie is left visible.
     */
    private val bgIv: AlibabaImageView
    /**
     * Static title image. Its top margin is the one animateTextIvMarginTop reads as its starting
     * value.
     */
    private val textIv: AlibabaImageView
    private val bgLottie: LottieAnimationView
    /**
     * Lottie counterpart of textIv. It receives the same top margin on every animation frame, so
     * the two stay aligned whichever one is visible.
     */
    private val textLottie: LottieAnimationView
    /**
     * Goods row. Its height is 0 when collapsed, animates to 62dp on expand, and animates back to
     * 0 in collapseView.
     */
    private val goodsCv: CardView
    /**
     * The four goods arrays are indexed in parallel by slot 0 to 4, and bindGoods writes slot i of
     * each array from list entry i.
     */
    private val goodsContainers: Array<FrameLayout>
    private val goodsIvs: Array<ImageView>
    private val goodsTvs: Array<TextView>
    /**
     * Background of each price label: either the itemBgUrl image or a bundled default drawable.
     */
    private val goodsTvBgs: Array<AlibabaImageView>

    // 图片服务
    private var imageService: ImageService? = null

    /**
     * Inflates the layout into this FrameLayout and looks up each child once. The order of the
     * arrays fixes which layout view is slot 0 through 4. ImageService comes from ServiceLocator
     * and is always used through null-safe calls.
     */
    constructor(context: Context, cyberContext: CyberContext) : super(context) {
        this.cyberContext = cyberContext
        cachedSpmc = ""

        LayoutInflater.from(context).inflate(R.layout.layout_b_a_plus_plus, this)
        cardView = findViewById(R.id.a_plus_plus_card)
        bgIv = findViewById(R.id.a_plus_plus_bg_iv)
        textIv = findViewById(R.id.a_plus_plus_text_iv)
        bgLottie = findViewById(R.id.a_plus_plus_bg_lottie)
        textLottie = findViewById(R.id.a_plus_plus_text_lottie)
        goodsCv = findViewById(R.id.a_plus_plus_goods_cv)
        goodsContainers = arrayOf(
            findViewById(R.id.a_plus_plus_goods_1),
            findViewById(R.id.a_plus_plus_goods_2),
            findViewById(R.id.a_plus_plus_goods_3),
            findViewById(R.id.a_plus_plus_goods_4),
            findViewById(R.id.a_plus_plus_goods_5),
        )
        goodsIvs = arrayOf(
            findViewById(R.id.a_plus_plus_goods_1_iv),
            findViewById(R.id.a_plus_plus_goods_2_iv),
            findViewById(R.id.a_plus_plus_goods_3_iv),
            findViewById(R.id.a_plus_plus_goods_4_iv),
            findViewById(R.id.a_plus_plus_goods_5_iv),
        )
        goodsTvs = arrayOf(
            findViewById(R.id.a_plus_plus_goods_1_tv),
            findViewById(R.id.a_plus_plus_goods_2_tv),
            findViewById(R.id.a_plus_plus_goods_3_tv),
            findViewById(R.id.a_plus_plus_goods_4_tv),
            findViewById(R.id.a_plus_plus_goods_5_tv),
        )
        goodsTvBgs = arrayOf(
            findViewById(R.id.a_plus_plus_goods_1_tv_bg),
            findViewById(R.id.a_plus_plus_goods_2_tv_bg),
            findViewById(R.id.a_plus_plus_goods_3_tv_bg),
            findViewById(R.id.a_plus_plus_goods_4_tv_bg),
            findViewById(R.id.a_plus_plus_goods_5_tv_bg),
        )
        imageService = ServiceLocator.get(ImageService::class.java)
    }

    /**
     * The host lifecycle callbacks below only log. Binding and listener setup happen in
     * onAttachedToWindow instead.
     */
    override fun onCreate(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onCreate")
    }

    override fun onAttach(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onAttach")
    }

    override fun onDetach(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onDetach")
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onDestroy")
    }

    override fun onResume(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onResume")
    }

    override fun onPause(context: Context, cyberContext: CyberContext) {
        AppLogger.debug(TAG, "onPause")
    }

    /**
     * Only caches the data and spmc; nothing is bound here. New data therefore appears on the next
     * attach or the next resetAnim.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        AppLogger.debug(TAG, "onUpdate")
        cachedData = component.data
        cachedSpmc = component.template?.spmc ?: ""
    }

    /**
     * Receives refresh events from either registered bus on the main thread. It restores the
     * collapsed state and rebinds from the cache.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ThirdFragmentRefreshEvent?) {
        if (event != null) {
            resetAnim()
        }
    }

    /**
     * Recycled views run this again on each attach. It therefore registers listeners idempotently,
     * rechecks for a collapse that became due while the card was away, and rebinds from the cache.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLogger.debug(TAG, "onAttachedToWindow")
        addEventBusListener()
        getHostRecyclerView()?.let { registerScrollListener(it) }
        // The static isFirstTabAplusDacu flag hides every instance that attaches at zero height.
        // Listeners are still registered here, so a later refresh event can bring the card back
        // through resetAnim, which sets VISIBLE regardless of the flag.
        if (isFirstTabAplusDacu) {
            AppLogger.debug(TAG, "onAttachedToWindow hide")
            layoutParams.height = 0
            visibility = GONE
        } else {
            // The scroll listener could not fire while the card was detached, so the collapse
            // condition is checked here once more.
            checkCollapse(getHostRecyclerView())
            if (pendingExpandExpose && goodsCv.isShown) {
                pendingExpandExpose = false
                trackExpandExpose()
            }
            bindImgFromCache()
        }
    }

    /**
     * Tries checkCollapse once more before teardown. It only collapses if the view still reports
     * isAttachedToWindow at this point.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.debug(TAG, "onDetachedFromWindow")
        checkCollapse(getHostRecyclerView())
        removeEventBusListener()
        // Removal uses the host found at detach time. Registration and removal must see the same
        // parent for the listener to come off that RecyclerView.
        unregisterScrollListener(getHostRecyclerView())
    }

    /**
     * Subscribes to both the CyberContext bus and the global default EventBus. The isRegistered
     * checks stop a repeated attach from registering the same subscriber twice.
     */
    private fun addEventBusListener() {
        if (!cyberContext.eventBus.isRegistered(this)) {
            cyberContext.eventBus.register(this)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Mirror of addEventBusListener. The isRegistered checks keep a repeated detach from
     * unregistering twice.
     */
    private fun removeEventBusListener() {
        if (cyberContext.eventBus.isRegistered(this)) {
            cyberContext.eventBus.unregister(this)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 从 cachedData 缓存绑定图片和商品
     */
    private fun bindImgFromCache() {
        // mainData and placePool are bound independently, so either half can show without the
        // other. resetAnim requires both sections plus tabData before it calls this, but
        // onAttachedToWindow does not.
        val mainData = cachedData?.getJSONObject("mainData")
        if (mainData != null) {
            bindImg(mainData)
        }
        val placePool = cachedData?.getJSONObject("placePool")
        if (placePool != null) {
            bindGoods(placePool)
        }
    }

    /**
     * 重置动画状态，恢复 UI 到初始折叠态
     */
    fun resetAnim() {
        AppLogger.debug(TAG, "resetAnim")
        // Missing data, or any of the three sections missing, hides the card at zero height.
        // Otherwise every animated size is put back to its collapsed value before rebinding: the
        // card at 45dp, the goods row at 0, and the title margin from the dimen resource.
        val data = cachedData
        if (data == null) {
            AppLogger.debug(TAG, "onUpdate: data is null")
            layoutParams.height = 0
            visibility = GONE
            return
        }
        val placePool = data.getJSONObject("placePool")
        val mainData = data.getJSONObject("mainData")
        val tabData = data.getJSONObject("tabData")
        if (placePool == null || mainData == null || tabData == null) {
            AppLogger.debug(TAG, "onUpdate: placePool $placePool mainData $mainData tabData $tabData ")
            layoutParams.height = 0
            visibility = GONE
            return
        }
        // Clearing the three flags re-arms expansion on the next scroll and a collapse after it.
        visibility = VISIBLE
        expandTriggered = false
        collapseTriggered = false
        pendingExpandExpose = false

        // 恢复组件高度
        layoutParams.height = LayoutParams.WRAP_CONTENT
        // 45dp is the same height expandCard animates from.
        cardView.layoutParams = cardView.layoutParams.apply { height = DensityUtil2.dipToPixel(45.0f) }
        // 恢复 goodsCv 折叠态。
        goodsCv.layoutParams = goodsCv.layoutParams.apply { height = 0 }
        // 恢复 textIv 初始位置
        textIv.layoutParams = textIv.layoutParams.apply {
            height = FrameLayout.LayoutParams.WRAP_CONTENT
        }
        // Both title views get the same dimen top margin. That value becomes the start point of
        // the next animateTextIvMarginTop.
        textLottie.layoutParams = (textLottie.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = AppUtil.getApplication().resources.getDimension(R.dimen.b_a_plus_plus_text_iv_top_margin).toInt()
        }
        textIv.layoutParams = (textIv.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = AppUtil.getApplication().resources.getDimension(R.dimen.b_a_plus_plus_text_iv_top_margin).toInt()
        }
        // 重新绑定图片和商品
        bindImgFromCache()
    }

    private fun getHostRecyclerView(): RecyclerView? {
        // The component is either a direct child of a BelvoZa or wrapped one level deep in a
        // container inside the RecyclerView. In any other hierarchy this returns null, and the
        // scroll and collapse logic stays inactive.
        return if (parent is BelvoZa) {
            parent as? RecyclerView
        } else {
            (parent as? View)?.parent as? RecyclerView
        }
    }

    /**
     * Keeps one listener per instance. While the field is set, a different RecyclerView seen on a
     * later attach gets no listener until unregisterScrollListener clears the field.
     */
    private fun registerScrollListener(recyclerView: RecyclerView) {
        if (scrollListener != null) {
            return
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }

            // Expansion fires at most once per cycle. It needs a non-negative vertical delta while
            // the list is scrolling and the card is shown. The collapse check runs on every
            // callback.
            override fun onScrolled(recyclerView: RecyclerView, value: Int, offsetY: Int) {
                val isScrolling = scrollState != RecyclerView.SCROLL_STATE_IDLE

                //展开触发
                if (!expandTriggered && isScrolling && offsetY >= 0) {
                    // isShown needs this view and all its ancestors to be visible, so a card left
                    // GONE by resetAnim or by the first-tab flag does not expand.
                    if (isShown) {
                        AppLogger.debug(TAG, "onScrolled: expand triggered")
                        expandTriggered = true
                        startAnim()
                    }
                }

                // 收起触发
                checkCollapse(recyclerView)
            }
        }
        recyclerView.addOnScrollListener(scrollListener!!)
        AppLogger.debug(TAG, "registerScrollListener: registered")
    }

    /**
     * Collapses only after expansion, and only once, when the first visible adapter position is
     * greater than this card's position, meaning the card is fully above the viewport. For
     * example, with the card at position 1, a first visible position of 2 collapses it, while 1
     * leaves it alone. A value of -1 from either lookup never collapses.
     */
    fun checkCollapse(recyclerView: RecyclerView?){
        if (!collapseTriggered && expandTriggered && recyclerView != null) {
            val adapterPosition = getChildAdapterPosition(recyclerView)
            val firstVisible = getFirstVisibleItemPosition(recyclerView)
            if (adapterPosition >= 0 && firstVisible > adapterPosition && isAttachedToWindow) {
                AppLogger.debug(TAG, "onScrolled: collapse triggered, firstVisible=$firstVisible, adapterPos=$adapterPosition")
                collapseTriggered = true
                collapseView()
            }
        }
    }

    /**
     * Returns -1 when there is no host. Otherwise it returns the RecyclerView's adapter position
     * for this view.
     */
    fun getChildAdapterPosition(recyclerView: RecyclerView?): Int {
        if (recyclerView == null) {
            return -1
        }
        return recyclerView.getChildAdapterPosition(this)
    }

    /**
     * Does nothing when no listener is held. It clears the field so a later attach can register
     * again.
     */
    private fun unregisterScrollListener(recyclerView: RecyclerView?) {
        scrollListener?.let { listener ->
            recyclerView?.removeOnScrollListener(listener)
            scrollListener = null
            AppLogger.debug(TAG, "unregisterScrollListener: removed")
        }
    }

    /**
     * Returns -1 when there is no layout manager or an unsupported type. For a staggered grid it
     * returns the first visible position reported for span 0. GridLayoutManager extends
     * LinearLayoutManager and uses the same call.
     */
    private fun getFirstVisibleItemPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return -1
        return when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val positions = IntArray(layoutManager.getSpanCount())
                layoutManager.findFirstVisibleItemPositions(positions)
                positions.firstOrNull() ?: -1
            }
            is GridLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition()
            }
            else -> -1
        }
    }

    /**
     * Starts three independent 800 ms animators together: the card from 45 to 98dp, the goods row
     * from 0 to 62dp, and the title margin down to 8dp. Only the end of the goods animator reports
     * the expand exposure. It also sets the shared isExpanding flag.
     */
    fun startAnim() {
        AppLogger.debug(TAG, "startAnim")
        isExpanding = true
        // Step 1: 卡片和底部商品位同步展开
        expandCard()
        expandGoods {
            // goods 展开完成回调曝光
            trackExpandExpose()
        }
        // Step 2: 文字位上移
        animateTextIvMarginTop()
    }

    /**
     * Sets the card's height through layoutParams on every frame, which triggers a new layout. The
     * callback runs from onAnimationEnd, which Animator also calls after a cancel.
     */
    fun expandCard(callback: (() -> Unit)? = null) {
        AppLogger.debug(TAG, "expandCard: start")
        val startHeight = DensityUtil2.dipToPixel(45.0f)
        val endHeight = DensityUtil2.dipToPixel(98.0f)
        ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = EXPAND_ANIM_TIME
            addUpdateListener { animator ->
                cardView.layoutParams = cardView.layoutParams.apply {
                    height = animator.animatedValue as Int
                }
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    callback?.invoke()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }
    }

    /**
     * Always grows goodsCv from 0, not from its current height. Calling it on a card that is
     * already expanded therefore snaps the row to 0 first.
     */
    fun expandGoods(callback: (() -> Unit)? = null) {
        AppLogger.debug(TAG, "expandGoods: start")
        val startHeight = 0
        val endHeight = DensityUtil2.dipToPixel(62.0f)
        ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = EXPAND_ANIM_TIME
            addUpdateListener { animator ->
                goodsCv.layoutParams = goodsCv.layoutParams.apply {
                    height = animator.animatedValue as Int
                }
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    callback?.invoke()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }
    }

    /**
     * Starts from textIv's current top margin and ends at 8dp. The casts assume both title views
     * use FrameLayout.LayoutParams, meaning they sit in a FrameLayout.
     */
    fun animateTextIvMarginTop(callback: (() -> Unit)? = null) {
        AppLogger.debug(TAG, "animateTextIvMarginTop: start")
        val currentParams = textIv.layoutParams as FrameLayout.LayoutParams
        val startMargin = currentParams.topMargin
        val endMargin = DensityUtil2.dipToPixel(8.0f)
        ValueAnimator.ofInt(startMargin, endMargin).apply {
            duration = EXPAND_ANIM_TIME
            addUpdateListener { animator ->
                applyTextIvMarginTop(animator)
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    callback?.invoke()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }
    }

    private fun applyTextIvMarginTop(animator: ValueAnimator) {
        val margin = animator.animatedValue as Int
        val params = textIv.layoutParams as FrameLayout.LayoutParams
        params.topMargin = margin
        textIv.layoutParams = params
        val lottieParams = textLottie.layoutParams as FrameLayout.LayoutParams
        lottieParams.topMargin = margin
        textLottie.layoutParams = lottieParams
    }

    /**
     * Sends one expand exposure, then one exposure per goods slot. A null list entry is skipped
     * without renumbering, so entry 3 still reports banner4.
     */
    private fun trackExpandExpose() {
        // 校验 goodsCv 可见性，不可见则延迟上报，等 onAttachedToWindow 补发
        if (!goodsCv.isShown) {
            AppLogger.debug(TAG, "trackExpandExpose: goodsCv not visible, pending")
            pendingExpandExpose = true
            return
        }
        val title = getTabTitle()
        trackExpose(
            spm = "home_newb_page_activityday_zhankai",
            spmcnt = getSpmcPrefix() + ".zhankai",
            activityname = title
        )
        // 每个子组件曝光
        val placePool = cachedData?.getJSONObject("placePool") ?: return
        val placePoolList = placePool.getJSONArray("list") ?: return
        // Exposure is capped at the five goods slots. Each slot reports item 0 of its "items"
        // array, or null when the array is missing or empty.
        val count = minOf(placePoolList.size, 5)
        for (i in 0 until count) {
            val listItem = placePoolList.getJSONObject(i) ?: continue
            val items = listItem.getJSONArray("items")
            val firstItem = items?.takeIf { it.isNotEmpty() }?.getJSONObject(0)
            trackGoodsExpose(i, firstItem)
        }
    }

    /**
     * Each image pair is rebound only if at least one of its two URLs is present. With no URLs,
     * the previous image stays in place. bindClickAndTrack fires its exposures on every call,
     * which means on every attach and every reset.
     */
    fun bindImg(mainData: JSONObject) {
        // 绑定背景图/lottie
        val bgImageUrl = mainData.getString("bgImageUrl") ?: ""
        val bgLottieUrl = mainData.getString("bgLottieUrl") ?: ""
        if (bgImageUrl.isNotEmpty() || bgLottieUrl.isNotEmpty()) {
            bindBgIv(bgImageUrl, bgLottieUrl)
        }
        // 绑定文案图/lottie
        val titleImageUrl = mainData.getString("titleImageUrl") ?: ""
        val titleLottieUrl = mainData.getString("titleLottieUrl") ?: ""
        if (titleImageUrl.isNotEmpty() || titleLottieUrl.isNotEmpty()) {
            bindTextIv(titleImageUrl, titleLottieUrl)
        }
        // 绑定点击和曝光
        val mainLinkUrl = mainData.getString("mainLinkUrl") ?: ""
        bindClickAndTrack(mainLinkUrl)
        // 绑定商品价格文字背景
        val itemBgUrl = mainData.getString("itemBgUrl") ?: ""
        // With an itemBgUrl, any previous drawable is cleared before the remote image is bound.
        // Otherwise each label gets the bundled price-tag shape.
        goodsTvBgs.forEach { bgView ->
            if (itemBgUrl.isNotEmpty()) {
                bgView.setImageDrawable(null)
                imageService?.bindImage(bgView, itemBgUrl)
            } else {
                bgView.setImageDrawable(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.shape_a_plus_plus_price_tag_bg))
            }
        }
    }

    /**
     * The size ImageUtil reads from the static image URL sets the view height even when a Lottie
     * is shown. If the width or height is missing or not positive, 726 by 206 is used. The Lottie
     * is shown only for a .json URL that loads and passes preLoadLottie; otherwise the static
     * image is bound.
     */
    fun bindBgIv(imageUrl: String, lottieUrl: String = "") {
        AppLogger.debug(TAG, "bindBgIv: imageUrl=$imageUrl, lottieUrl=$lottieUrl")
        // 从URL中提取原始宽高
        val imgWidth: Int? = ImageUtil.extractWidthFromUrl(imageUrl)
        val imgHeight: Int? = ImageUtil.extractHeightFromUrl(imageUrl)
        val w = if (imgWidth != null && imgHeight != null && imgWidth > 0 && imgHeight > 0) imgWidth else 726
        val h = if (imgWidth != null && imgHeight != null && imgWidth > 0 && imgHeight > 0) imgHeight else 206
        if (lottieUrl.isNotEmpty() && isLottieUrl(lottieUrl)) {
            loadLottie(lottieUrl, bgLottie, {
                bgIv.visibility = GONE
                bgLottie.visibility = VISIBLE
                updateBgViewHeight(bgLottie, w, h)
            }, {
                bgLottie.visibility = GONE
                bgIv.visibility = VISIBLE
                updateBgViewHeight(bgIv, w, h)
                imageService?.bindImage(bgIv, imageUrl)
            })
        } else {
            bgLottie.visibility = GONE
            bgIv.visibility = VISIBLE
            updateBgViewHeight(bgIv, w, h)
            imageService?.bindImage(bgIv, imageUrl)
        }
    }

    /**
     * Keeps the aspect ratio at a width of screen width minus 12dp. For example, on a 1080 px
     * screen where 12dp is 36 px, the width is 1044, and the default 726 by 206 gives 1044*206/726
     * = 296 px. The multiplication is done in Long so it cannot overflow Int before the division.
     */
    private fun updateBgViewHeight(view: View, imgWidth: Int, imgHeight: Int) {
        AppLogger.debug(TAG, "updateBgViewHeight: imgWidth=$imgWidth, imgHeight=$imgHeight")
        if (imgWidth > 0 && imgHeight > 0) {
            val screenWidth = DensityUtil2.getScreenWidth()
            val margin = DensityUtil2.dipToPixel(12f)
            val cardMaxWidth = screenWidth - margin

            val scaledHeight = (cardMaxWidth.toLong() * imgHeight / imgWidth).toInt()

            val params = view.layoutParams
            params.height = scaledHeight
            view.layoutParams = params
        }
    }

    /**
     * Works like bindBgIv, but uses a default size of 694 by 40 and sets the width as well as the
     * height.
     */
    fun bindTextIv(imageUrl: String, lottieUrl: String = "") {
        AppLogger.debug(TAG, "bindTextIv: imageUrl=$imageUrl, lottieUrl=$lottieUrl")
        // 从URL中提取原始宽高
        val imgWidth = ImageUtil.extractWidthFromUrl(imageUrl)
        val imgHeight = ImageUtil.extractHeightFromUrl(imageUrl)
        val w = if (imgWidth != null && imgHeight != null && imgWidth > 0 && imgHeight > 0) imgWidth else 694
        val h = if (imgWidth != null && imgHeight != null && imgWidth > 0 && imgHeight > 0) imgHeight else 40
        if (lottieUrl.isNotEmpty() && isLottieUrl(lottieUrl)) {
            loadLottie(lottieUrl, textLottie, {
                textIv.visibility = GONE
                textLottie.visibility = VISIBLE
                updateTextViewSize(textLottie, w, h)
            }, {
                textLottie.visibility = GONE
                textIv.visibility = VISIBLE
                updateTextViewSize(textIv, w, h)
                imageService?.bindImage(textIv, imageUrl)
            })
        } else {
            textLottie.visibility = GONE
            textIv.visibility = VISIBLE
            updateTextViewSize(textIv, w, h)
            imageService?.bindImage(textIv, imageUrl)
        }
    }

    /**
     * Sets the width to screen width minus 30dp and the height to match the aspect ratio. For
     * example, a 1080 px screen where 30dp is 90 px gives 990 px wide, and the default size gives
     * 990*40/694 = 57 px high.
     */
    private fun updateTextViewSize(view: View, imgWidth: Int, imgHeight: Int) {
        if (imgWidth > 0 && imgHeight > 0) {
            val screenWidth = DensityUtil2.getScreenWidth()
            val margin = DensityUtil2.dipToPixel(30f)
            val cardMaxWidth = screenWidth - margin

            val scaledHeight = (cardMaxWidth.toLong() * imgHeight / imgWidth).toInt()

            val params = view.layoutParams
            params.width = cardMaxWidth
            params.height = scaledHeight
            view.layoutParams = params
        }
    }

    /**
     * Only the suffix is checked. A URL with a query string after .json is therefore treated as
     * not a Lottie and falls to the static image.
     */
    private fun isLottieUrl(url: String): Boolean {
        return url.endsWith(".json")
    }

    /**
     * The URL is passed through ImageUtil.extractBaseUrl, or used as is when that returns null.
     * The fetched composition is only inspected. On acceptance, onSuccess switches visibility, and
     * the view then loads the same URL itself and loops indefinitely. A failed load takes the
     * fallback path.
     */
    private fun loadLottie(lottieUrl: String, lottieView: LottieAnimationView, onSuccess: () -> Unit, onFallback: () -> Unit) {
        val cleanUrl = ImageUtil.extractBaseUrl(lottieUrl) ?: lottieUrl
        LottieCompositionFactory.fromUrl(lottieView.context, cleanUrl)
            .addListener { composition ->
                if (preLoadLottie(composition)) {
                    onSuccess()
                    lottieView.setAnimationFromUrl(cleanUrl)
                    lottieView.repeatCount = LottieDrawable.INFINITE
                    lottieView.playAnimation()
                } else {
                    AppLogger.debug(TAG, "loadLottie: composition contains external images, fallback")
                    onFallback()
                }
            }
            .addFailureListener { throwable ->
                AppLogger.error(TAG, "loadLottie: failed to load $cleanUrl, error=$throwable")
                onFallback()
            }
    }

    /**
     * Rejects the composition when any non-null image asset has a non-empty dirName. No
     * image-asset folder or delegate is set on the views, so such compositions fall back to the
     * static image.
     */
    private fun preLoadLottie(composition: LottieComposition): Boolean {
        val images = composition.images
        if (images != null) {
            for ((_, lottieImageAsset) in images) {
                if (lottieImageAsset == null) continue
                val dirName = lottieImageAsset.dirName
                if (dirName != null && dirName.isNotEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Fills slot i from list entry i, for at most five entries. The label shows ¥ followed by
     * originPrice when present, otherwise the entry's mainTitle. For example, three entries fill
     * slots 0 to 2 and hide 3 and 4. A missing or empty list returns before touching any slot, so
     * earlier goods stay as they were.
     */
    fun bindGoods(placePool: JSONObject) {
        val list = placePool.getJSONArray("list")
        if (list == null || list.isEmpty()) {
            AppLogger.debug(TAG, "bindGoods: list is null or empty")
            return
        }

        val count = minOf(list.size, goodsIvs.size)
        for (i in 0 until count) {
            // A null entry skips its slot but leaves that slot's previous content and visibility
            // unchanged.
            val listItem = list.getJSONObject(i) ?: continue
            val mainTitle = listItem.getString("mainTitle") ?: ""
            val items = listItem.getJSONArray("items")
            val firstItem = items?.takeIf { it.isNotEmpty() }?.getJSONObject(0)
            val imageUrl = firstItem?.getString("imageUrl") ?: ""
            val itemFields = firstItem?.getJSONObject("itemFields")
            val originPrice = itemFields?.getString("originPrice") ?: ""
            val displayText = if (originPrice.isNotEmpty()) "¥$originPrice" else mainTitle
            goodsTvs[i].text = displayText
            if (imageUrl.isNotEmpty()) {
                imageService?.bindImage(goodsIvs[i], imageUrl)
            }
            // 每个子组件独立绑定点击
            val linkUrl = firstItem?.getString("linkUrl") ?: ""
            // The click listener is attached only when there is a link. A listener from an earlier
            // bind is cleared from the container if the new data has no link.
            if (linkUrl.isNotEmpty()) {
                goodsContainers[i].setOnClickListener {
                    trackGoodsClick(i, firstItem)
                    NavRouter.create(context).navigate(Uri.parse(linkUrl))
                }
            } else {
                goodsContainers[i].setOnClickListener(null)
            }
            goodsContainers[i].visibility = VISIBLE
        }
        // 隐藏多余的子组件
        for (i in count until 5) {
            goodsContainers[i].visibility = GONE
        }
    }

    /**
     * The spm carries a 1-based slot number. The exposure and the click for a slot share the same
     * spm-cnt from buildGoodsSpmCnt.
     */
    private fun trackGoodsExpose(index: Int, firstItem: JSONObject?) {
        trackExpose(
            spm = "home_newb_page_activityday_banner" + (index + 1),
            spmcnt = buildGoodsSpmCnt(index, firstItem),
            activityname = getTabTitle()
        )
    }

    private fun trackGoodsClick(index: Int, firstItem: JSONObject?) {
        trackClick(
            spm = "home_newb_page_activityday_banner" + (index + 1),
            spmcnt = buildGoodsSpmCnt(index, firstItem),
            activityname = getTabTitle()
        )
    }

    /**
     * Takes the first three dot-separated parts of the item's trackInfo.spmd and appends banner
     * plus the 1-based slot. For example, spmd a.b.c.d in slot 0 gives a.b.c.banner1. With fewer
     * than three parts, including a missing item, the fixed prefix is used.
     */
    private fun buildGoodsSpmCnt(index: Int, firstItem: JSONObject?): String {
        val spmd = firstItem?.getJSONObject("trackInfo")?.getString("spmd") ?: ""
        val spmParts = spmd.split(".")
        return if (spmParts.size >= 3) {
            "${spmParts[0]}.${spmParts[1]}.${spmParts[2]}.banner${index + 1}"
        } else {
            "a262eq.12498934.activityday.banner${index + 1}"
        }
    }

    /**
     * Reports to DataTrack with an empty first argument and 0 as the third. Every exposure and
     * click in this class sets arg1_none_prefix to true.
     */
    private fun trackExpose(spm: String, spmcnt: String, activityname: String) {
        val properties = HashMap<String, String>()
        properties["spm-cnt"] = spmcnt
        properties["arg1_none_prefix"] = "true"
        properties["activityname"] = activityname
        DataTrack.getInstance().viewExpose("", spm, 0, properties)
    }

    /**
     * Fires the head exposure and the card-body exposure on every call. The tab title and prefix
     * are captured at bind time, so later clicks report the values from the most recent bind.
     */
    private fun bindClickAndTrack(mainLinkUrl: String) {
        val tabTitle = getTabTitle()
        val prefix = getSpmcPrefix()
        val spmHead = "home_newb_page_activityday_head"
        val spmcntHead = "${prefix}.head"
        trackExpose(
            spm = spmHead,
            spmcnt = spmcntHead,
            activityname = tabTitle
        )
        if (mainLinkUrl.isNotEmpty()) {
            val clickListener = OnClickListener {
                trackClick(
                    spm = spmHead,
                    spmcnt = spmcntHead,
                    activityname = tabTitle
                )
                NavRouter.create(context).navigate(Uri.parse(mainLinkUrl))
            }
            textIv.setOnClickListener(clickListener)
            textLottie.setOnClickListener(clickListener)
        }
        // 卡片点击，spm 根据展开状态动态切换
        if (mainLinkUrl.isNotEmpty()) {
            // expandTriggered is read when the click happens, so the same listener reports the
            // zhankai spm after expansion and the .0 spm before it.
            cardView.setOnClickListener {
                val expanded = expandTriggered
                val clickSpm = if (expanded) "home_newb_page_activityday_zhankai" else "home_newb_page_activityday"
                val clickSpmcnt = prefix + if (expanded) ".zhankai" else ".0"
                trackClick(
                    spm = clickSpm,
                    spmcnt = clickSpmcnt,
                    activityname = tabTitle
                )
                NavRouter.create(context).navigate(Uri.parse(mainLinkUrl))
            }
        }
        // 卡片主体曝光
        trackExpose(
            "home_newb_page_activityday",
            "${prefix}.0",
            tabTitle
        )
    }

    private fun trackClick(spm: String, spmcnt: String, activityname: String) {
        val properties = HashMap<String, String>()
        properties["spm-cnt"] = spmcnt
        properties["arg1_none_prefix"] = "true"
        properties["activityname"] = activityname
        DataTrack.getInstance().viewClick("", spm, properties)
    }

    /**
     * 从 cachedSpmc 中提取 spmc 前缀（取前 3 段）
     */
    private fun getSpmcPrefix(): String {
        // For example, a.b.c.d gives a.b.c. An empty cachedSpmc splits into a single empty part,
        // so the fallback is used.
        val spmd = cachedSpmc
        val parts = spmd.split(".")
        return if (parts.size >= 3) {
            "${parts[0]}.${parts[1]}.${parts[2]}"
        } else {
            "a262eq.12498934.activityday"
        }
    }

    /**
     * Returns an empty string when tabData or its title is missing, and that empty string is still
     * sent as activityname.
     */
    private fun getTabTitle(): String {
        return cachedData?.getJSONObject("tabData")?.getString("title") ?: ""
    }

    /**
     * Animates this view's own height from its current height to 0 in 200 ms, and in parallel
     * shrinks goodsCv to 0. A card already at 0 height runs the callback at once and never sets
     * isCollapsing. The height stays at 0 until resetAnim restores WRAP_CONTENT.
     */
    fun collapseView(callback: (() -> Unit)? = null) {
        AppLogger.debug(TAG, "collapseView: start, height=$height, goodsCv.height=${goodsCv.height}, textIv.height=${textIv.height}")
        val startHeight = height
        if (startHeight <= 0) {
            callback?.invoke()
            return
        }
        isCollapsing = true
        // isCollapsing is shared by all instances and is reset both on end and on cancel.
        ValueAnimator.ofInt(startHeight, 0).apply {
            duration = COLLAPSE_ANIM_TIME
            addUpdateListener { animator ->
                layoutParams = layoutParams.apply {
                    height = animator.animatedValue as Int
                }
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    isCollapsing = false
                    callback?.invoke()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    isCollapsing = false
                }
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }
        // The goods animator has no listener; it only drives goodsCv down to 0 alongside the main
        // collapse.
        val goodsStartHeight = goodsCv.height
        if (goodsStartHeight > 0) {
            ValueAnimator.ofInt(goodsStartHeight, 0).apply {
                duration = COLLAPSE_ANIM_TIME
                addUpdateListener { animator ->
                    goodsCv.layoutParams = goodsCv.layoutParams.apply {
                        height = animator.animatedValue as Int
                    }
                }
                start()
            }
        }
    }

    companion object {
        private const val TAG = "BAPlusPlusComponent"
        private const val EXPAND_ANIM_TIME = 800L
        private const val COLLAPSE_ANIM_TIME = 200L
        const val A_PLUS_COMPONENT_POS = 1

        @JvmStatic
        var isCollapsing = false
        @JvmStatic
        var isFirstTabAplusDacu = false
        @JvmStatic
        var isExpanding = false

    }

}
