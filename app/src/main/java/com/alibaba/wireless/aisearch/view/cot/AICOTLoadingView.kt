/*
 * Shows an animated loading card for an AI search result: a glow, a looping loading image, a title
 * line and a strip of up to four offer thumbnails that fold away into an auto-playing card pager.
 * Each constructor inflates the layout and sizes its views. It then resolves the parent and child
 * view models from the hosting activity and fragment before `initBanner` reads the child's images
 * and schedules the fold on the shared `Handler_`. The component framework calls `onUpdate`, which
 * either rotates loading texts or switches to a finished state with an icon. Detaching cancels the
 * fold animation, pending callbacks and pager autoplay.
 */
package com.alibaba.wireless.aisearch.view.cot

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.anim.AppleGlowEffectView
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.aisearch.transformer.AICardPageTransformer
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.aisearch.view.cot.adapter.AIOfferPicBannerAdapter
import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider
import com.alibaba.wireless.newsearch.result.viewmodel.ThemeViewModel
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.SafeViewPager

/**
 * Native component view. All three constructors run the same setup in the same order, so a change
 * to one must be repeated in the other two.
 */
class AICOTLoadingView : FrameLayout, INativeComponent {
    /**
     * Thumbnail views built by `initPicListView`; `foldPicList` animates exactly these, in
     * insertion order.
     */
    private var picList = mutableListOf<AlibabaImageView>()
    /**
     * Offer image URLs read in `initBanner`; the thumbnails use at most the first four, while the
     * pager adapter gets the whole list.
     */
    private var imageList: List<String> = mutableListOf()
    /**
     * Kept as a field so `onDetachedFromWindow` can cancel the fold while it runs; `foldPicList`
     * adds its child sets and listener to this one instance.
     */
    private var animatorSet = AnimatorSet()
    private var aiCotOfferContent: ConstraintLayout? = null
    private var picListViewGroup: LinearLayout? = null
    private var flIconContent: FrameLayout? = null
    private var flOfferPic: FrameLayout
    private var pointLoading: AlibabaImageView
    private var picViewPager: SafeViewPager ?= null

    /**
     * Internal rather than private, so code elsewhere in the module can reach the title view.
     */
    internal var tvTitle: TextView? = null
    private var ivCotState: ImageView? = null
    private var contentLoadingProgressBar: ContentLoadingProgressBar? = null

    private var parentViewModel: AIParentViewModel? = null
    private var childViewModel: AIChildViewModel? = null

    /**
     * Image loader used for the loading image, the thumbnails and the state icon.
     */
    private val imageService = ServiceManager.get<ImageService>(ImageService::class.java)

    // Single instance so the pending fold can be removed again on detach
    private val foldPicListRunnable = Runnable { foldPicList() }

    /**
     * View models are set only when the context is a `SearchRenderContext` wrapping an
     * `AISearchResultActivity`; otherwise both stay null and `initBanner` hides the image area.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_cot_loading_view, this, true)

        setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())

        aiCotOfferContent = findViewById(R.id.ai_offer_evaluate_content)
        picListViewGroup = findViewById(R.id.evaluate_pic_list)
        flIconContent = findViewById(R.id.fl_icon_content)
        flOfferPic = view.findViewById(R.id.fl_offer_pic)
        pointLoading = view.findViewById(R.id.iv_point_loading)
        picViewPager = view.findViewById(R.id.pic_viewPager)
        tvTitle = view.findViewById(R.id.text_evaluate_title)
        ivCotState = findViewById(R.id.iv_cot_state)
        contentLoadingProgressBar = findViewById(R.id.contentLoadingProgressBar)

        initWithUnit()

        imageService.bindImage(pointLoading, "https://gw.alicdn.com/imgextra/i1/O1CN012bxeJl28UHq5EGRgM_!!6000000007935-1-tps-105-105.gif")

        val glowEffectView = findViewById<AppleGlowEffectView>(R.id.glow_effect_view)
        glowEffectView.startAnimation(2500)
        // The parent view model is scoped to the activity and the child one to its current
        // fragment. The child is null when `getCurrentFragment()` returns null.
        if (context is SearchRenderContext) {
            val baseContext = context.baseContext as AISearchResultActivity
            parentViewModel = ViewModelProvider(baseContext, ParentViewModelFactory(RequestParamProvider().getRequestParam(baseContext.intent))).get(
                AIParentViewModel::class.java
            )
            childViewModel = baseContext.getCurrentFragment()?.let {
                SearchViewModelProvider(it, ChildViewModelFactory(parentViewModel!!, "", FilterManager.FilterModel())).get(
                    AIChildViewModel::class.java
                )
            }
        }
        // Must run after the view models are assigned, because it reads images from
        // `childViewModel`.
        initBanner()
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_cot_loading_view, this, true)

        setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())

        aiCotOfferContent = findViewById(R.id.ai_offer_evaluate_content)
        picListViewGroup = findViewById(R.id.evaluate_pic_list)
        flIconContent = findViewById(R.id.fl_icon_content)
        flOfferPic = view.findViewById(R.id.fl_offer_pic)
        pointLoading = view.findViewById(R.id.iv_point_loading)
        picViewPager = view.findViewById(R.id.pic_viewPager)
        tvTitle = view.findViewById(R.id.text_evaluate_title)
        ivCotState = findViewById(R.id.iv_cot_state)
        contentLoadingProgressBar = findViewById(R.id.contentLoadingProgressBar)

        initWithUnit()

        imageService.bindImage(pointLoading, "https://gw.alicdn.com/imgextra/i1/O1CN012bxeJl28UHq5EGRgM_!!6000000007935-1-tps-105-105.gif")

        val glowEffectView = findViewById<AppleGlowEffectView>(R.id.glow_effect_view)
        glowEffectView.startAnimation(2500)
        if (context is SearchRenderContext) {
            val baseContext = context.baseContext as AISearchResultActivity
            parentViewModel = ViewModelProvider(baseContext, ParentViewModelFactory(RequestParamProvider().getRequestParam(baseContext.intent))).get(AIParentViewModel::class.java)
            childViewModel = baseContext.getCurrentFragment()?.let {
                SearchViewModelProvider(it, ChildViewModelFactory(parentViewModel!!, "", FilterManager.FilterModel())).get(AIChildViewModel::class.java)
            }
        }
        initBanner()
    }

    /**
     * Same setup as the single-argument constructor, with the default style attribute passed to
     * `FrameLayout`.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_cot_loading_view, this, true)

        setBackgroundColor(ThemeViewModel.getAiLightBackgroundColr())

        aiCotOfferContent = findViewById(R.id.ai_offer_evaluate_content)
        picListViewGroup = findViewById(R.id.evaluate_pic_list)
        flIconContent = findViewById(R.id.fl_icon_content)
        flOfferPic = view.findViewById(R.id.fl_offer_pic)
        pointLoading = view.findViewById(R.id.iv_point_loading)
        picViewPager = view.findViewById(R.id.pic_viewPager)
        tvTitle = view.findViewById(R.id.text_evaluate_title)
        ivCotState = findViewById(R.id.iv_cot_state)
        contentLoadingProgressBar = findViewById(R.id.contentLoadingProgressBar)

        initWithUnit()

        imageService.bindImage(pointLoading, "https://gw.alicdn.com/imgextra/i1/O1CN012bxeJl28UHq5EGRgM_!!6000000007935-1-tps-105-105.gif")

        val glowEffectView = findViewById<AppleGlowEffectView>(R.id.glow_effect_view)
        glowEffectView.startAnimation(2500)
        if (context is SearchRenderContext) {
            val baseContext = context.baseContext as AISearchResultActivity
            parentViewModel = ViewModelProvider(baseContext, ParentViewModelFactory(RequestParamProvider().getRequestParam(baseContext.intent))).get(AIParentViewModel::class.java)
            childViewModel = baseContext.getCurrentFragment()?.let {
                SearchViewModelProvider(it, ChildViewModelFactory(parentViewModel!!, "", FilterManager.FilterModel())).get(AIChildViewModel::class.java)
            }
        }
        initBanner()
    }

    /**
     * Overrides the inflated layout sizes with pixel values from `DpConstants`. It casts to
     * `MarginLayoutParams`, so it needs the parent layouts to supply margin-capable params, and it
     * must run after the `findViewById` calls.
     */
    private fun initWithUnit() {
        val dp6 = DpConstants.dp6
        val dp16 = DpConstants.dp16
        val dp38 = DpConstants.dp38
        val dp134 = DpConstants.dp134
        val dp29 = DpConstants.dp29
        val dp18 = DpConstants.dp18
        val dp8 = DpConstants.dp8
        aiCotOfferContent?.apply {
            layoutParams.height = dp38
            (layoutParams as MarginLayoutParams).apply {
                leftMargin = dp6
                rightMargin = dp6
                bottomMargin = dp8
            }
        }
        flIconContent?.apply {
            layoutParams.width = dp16
            layoutParams.height = dp16
        }
        flOfferPic?.apply {
            layoutParams.width = dp38
            layoutParams.height = dp38
            (layoutParams as MarginLayoutParams).apply {
                rightMargin = DpConstants.dp10
            }
        }
        picListViewGroup?.apply {
            layoutParams.width = dp134
            layoutParams.height = dp29
            (layoutParams as MarginLayoutParams).apply {
                rightMargin = DpConstants.dp10
            }
        }
        pointLoading.layoutParams.let {
            (it as MarginLayoutParams).apply {
                width = dp18
                height = dp18
                bottomMargin = 0
            }
        }
        // `dp14` is already in pixels, so the unit is `COMPLEX_UNIT_PX`; this avoids scaling it a
        // second time.
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
    }

    /**
     * Picks the image layout by count. With no images, both the strip and the pager frame are
     * hidden. With one image, only the strip shows. With two or more, the strip shows first and
     * folds into the pager 500 ms later.
     */
    private fun initBanner() {
        imageList = childViewModel?.getOfferImgsForFirstPage() ?: emptyList()
        if (imageList.isEmpty()) {
            picListViewGroup?.visibility = GONE
            flOfferPic.visibility = GONE
            return
        }
        if (imageList.size == 1) {
            picListViewGroup?.visibility = VISIBLE
            initPicListView(imageList)
            flOfferPic.visibility = GONE
        } else {
            picListViewGroup?.visibility = VISIBLE
            initPicListView(imageList)
            // Posted through the shared runnable field so that detaching can remove it before it
            // fires.
            Handler_.getInstance().postDelayed(foldPicListRunnable, 500)
        }
    }

    /**
     * Adds one square thumbnail per image and slides each one in from the right.
     */
    private fun initPicListView(imageList: List<String>) {
        if (imageList.isEmpty()) return
        val dp29 = DpConstants.dp29
        val dp6 = DpConstants.dp6
        // Caps the strip at four thumbnails; with seven images, n = 4 and only indices 0 to 3 are
        // drawn.
        var n = imageList.size.coerceAtMost(4)
        for (i in 0..<n) {
            val image = imageList[i]
            val alibabaImageView = AlibabaImageView(context)
            imageService.bindImage(alibabaImageView, image)
            val layoutParams = ViewGroup.MarginLayoutParams(dp29, dp29)
            // Every thumbnail except the last gets a right gap, so the row has no trailing space.
            if (i != n - 1) {
                layoutParams.rightMargin = dp6
            }
            alibabaImageView.layoutParams = layoutParams
            picListViewGroup?.addView(alibabaImageView)
            picList.add(alibabaImageView)

            // Starts one thumbnail-width to the right, so the first frame does not flash the final
            // position.
            alibabaImageView.apply {
                translationX = dp29.toFloat()
            }
            // Staggered slide-in: thumbnail i begins after i × 50 ms and takes 100 ms. With four
            // thumbnails, the last one starts at 150 ms and settles at 250 ms.
            ObjectAnimator.ofFloat(alibabaImageView, "translationX", dp29.toFloat(), 0f).apply {
                duration = 100
                startDelay = (i * 50).toLong()
                start()
            }
        }
    }

    /**
     * Collapses the thumbnails by shrinking, fading and pushing them right, then swaps the strip
     * for the card pager once the combined animation ends.
     */
    private fun foldPicList() {
        var animatorSets = mutableListOf<AnimatorSet>()
        picList.forEachIndexed { index, it ->
            val scaleLevel = 1 - (0.25f * index)
            // Shift is 56 pixels (a raw value, not dp) times the count left from this index. With
            // four thumbnails, the shifts are 224, 168, 112 and 56, so the first moves farthest.
            val translationLevel = (56f * (picList.size - index))
            val scaleX = ObjectAnimator.ofFloat(
                it,
                "scaleX",
                1f,
                1f * scaleLevel
            )
            val scaleY = ObjectAnimator.ofFloat(
                it,
                "scaleY",
                1f,
                1f * scaleLevel
            )
            val alpha = ObjectAnimator.ofFloat(
                it,
                "alpha",
                1f,
                1f * scaleLevel,
            )
            val translationX = ObjectAnimator.ofFloat(
                it,
                "translationX",
                0f,
                translationLevel
            )
            // Each thumbnail's four property animations run together for 250 ms after a 100 ms
            // delay.
            AnimatorSet().apply {
                playTogether(scaleX, scaleY, alpha, translationX)
                duration = 250
                startDelay = 100
                animatorSets.add(this)
            }
        }
        // All per-thumbnail sets start at once, and the listener below fires when the longest one
        // finishes.
        animatorSet.playTogether(animatorSets.toList())
        // The pager is set up only here, after the fold, so it never shows at the same time as the
        // unfolded strip.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                picListViewGroup?.visibility = INVISIBLE

                flOfferPic.visibility = VISIBLE
                // Null after detach; `?.` then skips the setup.
                picViewPager?.apply {
                    adapter = AIOfferPicBannerAdapter(imageList)
                    // Keeps three pages on each side of the current one in memory, so the page
                    // transformer has neighbours to draw.
                    offscreenPageLimit = 3

                    setPageTransformer(false,
                        AICardPageTransformer()
                    )
                    // Advances the pager by itself; `onDetachedFromWindow` stops it.
                    startAutoPlay(1000)
                }
            }
        })
        animatorSet.start()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    private var autoRunnable: Runnable? = null
    /**
     * Reads `data.content` from the component. An `iconUrl` means loading has finished; without
     * one, the `loadingTexts` keep rotating. Every lookup is null-safe, so missing keys fall
     * through to the rotation branch with a null list.
     */
    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        val dataObj = component.data
        val contentObj = dataObj?.getJSONObject("content")
        val preferenceBar = contentObj?.getJSONArray("preferenceBar")
        val loadingTexts = contentObj?.getJSONArray("loadingTexts")
        val loadingTextList = loadingTexts?.toJavaList(String::class.java)
        val iconUrl = contentObj?.getString("iconUrl")
        // Finished state: stops the text rotation, shows the state icon and hides the progress
        // bar, loading image, strip and pager.
        if (iconUrl != null) {
            autoRunnable?.let { Handler_.getInstance().removeCallbacks(it) }
            ivCotState?.visibility = VISIBLE
            contentLoadingProgressBar?.visibility = GONE
            pointLoading.visibility = GONE
            picListViewGroup?.visibility = GONE
            picViewPager?.visibility = GONE
            imageService.bindImage(ivCotState, iconUrl)
            contentObj?.getString("text")?.let {
                var title = it
                // Drops one trailing "..." from the final title; for example, "Done..." becomes
                // "Done". Text without that ending is shown as it is.
                if (it.endsWith("...")) {
                    title = it.substring(0, it.length - 3)
                }
                tvTitle?.text = title
            }
        } else {
            // A null or empty list shows the fixed default title.
            autoChangeText(loadingTextList)
        }
        val preferenceBeans = arrayListOf<AIPreferenceBean>()
        preferenceBar?.let {
            val parseArray = JSON.parseArray(preferenceBar.toJSONString(), AIPreferenceBean::class.java)
        }
    }

    /**
     * Shows each text for 2500 ms in turn and stops on the last one without looping. With three
     * texts: index 0 shows at once, 1 at 2.5 s, 2 at 5 s. At 7.5 s, curIndex becomes 3, nothing
     * changes and nothing is reposted.
     */
    private fun autoChangeText(loadingTextList: MutableList<String>?) {
        // Removes any earlier rotation first, so repeated `onUpdate` calls never leave two
        // runnables changing the title.
        autoRunnable?.let { Handler_.getInstance().removeCallbacks(it) }
        if (loadingTextList.isNullOrEmpty()) {
            tvTitle?.text = "分析转化采购偏好"
            return
        }
        // Each call gets its own counter, captured by the new runnable, so a restart begins again
        // at the first text.
        var curIndex = 0
        tvTitle?.text = loadingTextList[curIndex]
        autoRunnable = object : Runnable {
            override fun run() {
                // Guard for runs after the list has been passed; the runnable then ends without
                // reposting.
                if (curIndex >= loadingTextList.size) return
                curIndex++
                if (curIndex <loadingTextList.size && loadingTextList[curIndex] != null) {
                    tvTitle?.text = loadingTextList[curIndex]
                    Handler_.getInstance().postDelayed(this, 2500)
                }
            }
        }
        // The first change comes 2500 ms after the first text is set above; each later step
        // reposts itself from inside `run`.
        Handler_.getInstance().postDelayed(autoRunnable!!, 2500)
    }

    /**
     * Clears every timed or running piece this view started, so that none touches the views once
     * they are off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling a running `AnimatorSet` still calls `onAnimationEnd`, and that can start
        // pager autoplay. So autoplay is stopped after this call, not before.
        animatorSet.cancel()
        Handler_.getInstance().removeCallbacks(foldPicListRunnable)
        // Clearing the reference after stopping also makes any later fold listener skip the pager
        // setup.
        picViewPager?.stopAutoPlay()
        picViewPager = null
        // Only the latest autoRunnable is removed here; earlier ones are removed when a new one
        // starts.
        if (autoRunnable != null) {
            Handler_.getInstance().removeCallbacks(autoRunnable!!)
        }
    }

    companion object {
        /**
         * Type key under which this card is registered as a native component.
         */
        const val COMPONENT_TYPE: String = "ai_search_cot_loading_card"
    }
}
