/*
 * Renders a recommendation card as a native component: a background image, a title that can link
 * out, a close button and a horizontal list of items. Construction inflates the layout and fetches
 * view models from the hosting activity. Each onUpdate parses the component data into RecommendDO,
 * binds the views and adapter, and reports exposure. The entrance animation runs only while the
 * component's "isAnimated" flag is false. The view's context must be a SearchRenderContext whose
 * base context is a FragmentActivity.
 */
package com.alibaba.wireless.newsearch.result.replacecard.view

import app.aisummary.PrefixedViewModelProvider
import app.aisummary.SearchMainViewModel
import app.aisummary.SearchMainViewModelFactory
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.replacecard.dto.RecommendDO
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import app.model4.ComponentWithTitle
import recommend2.RecommendViewModel
import recommendcard.RecommendCardAdapter
import service.ServiceLocator

open class RecommendCardLineView : ConstraintLayout, INativeComponent {
    var mContainer: ConstraintLayout? = null
    var mBackgroundIv: AlibabaImageView? = null
    var mTitleContainer: ConstraintLayout? = null
    var mTitleTv: TextView? = null
    var mTitleLinkIv: ImageView? = null
    private var mCancelIv: ImageView? = null
    var mRecyclerView: RecyclerView? = null
    var mAdapter: RecommendCardAdapter? = null
    var mComponent: Component? = null
    var mData: RecommendDO? = null
    var mImageService: ImageService? = null
    /**
     * Stays null when initViewModel fails, so every call through it is a safe call that then does
     * nothing.
     */
    var viewModel: RecommendViewModel? = null
    private var parentViewModel: SearchMainViewModel? = null

    /**
     * The same event name is used by trackExposure in onUpdate and by viewExpose in exposeView, so
     * a subclass overriding it renames both.
     */
    open val exposeViewName: String
        get() = "list_search_industry_recommend_card_dianhoutui"

    /**
     * Looked up from ServiceLocator on first access and cached in mImageService; a null lookup is
     * retried on the next access.
     */
    private val imageService: ImageService?
        get() {
            if (mImageService == null) {
                mImageService = ServiceLocator.get<ImageService>(ImageService::class.java)
            }
            return mImageService
        }

    /**
     * Every constructor calls initView, so inflation and view-model lookup happen during
     * construction and need the SearchRenderContext context.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Hands the current component, with the item's offerPosKey, to the view model as a result,
     * then tracks the close click.
     */
    private fun onCancelClick() {
        viewModel?.setResult(ComponentWithTitle(mComponent, mData?.offerPosKey))
        viewModel?.trackCloseClick(mData?.trackInfo)
    }

    open fun onTitleClick() {
        val url = mData?.titleLinkUrl
        // A null or empty URL returns before navigation, so the header click is tracked only when
        // navigation happens.
        if (TextUtils.isEmpty(url)) {
            return
        }
        Navn.from().to(Uri.parse(url))
        viewModel?.trackHeaderClick(mData?.trackInfo)
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        mComponent = component
        component.isForceUpdate = false
        // The component data must hold a Boolean under "isAnimated"; a missing key makes this
        // non-null cast throw.
        val isAnimated = component.data["isAnimated"] as Boolean
        bindData(component)
        viewModel?.trackExposure(mData?.trackInfo, exposeViewName)
        // The flag is written back into component.data, so later updates of the same component
        // skip the animation.
        if (!isAnimated) {
            playAnimation()
            component.data["isAnimated"] = true
        }
    }

    /**
     * Fades the view from transparent to opaque over 500 ms; a null view is ignored.
     */
    fun playAlphaAnimation(view: View?) {
        view?.apply {
            alpha = 0.0F
            animate()
                .alpha(1.0F)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(500)
                .start()
        }
    }

    open fun playAnimation() {
        playAlphaAnimation(mBackgroundIv)
        playAlphaAnimation(mTitleTv)
        playAlphaAnimation(mTitleLinkIv)
        playAlphaAnimation(mCancelIv)
        playRecyclerViewAnimation()
    }

    fun playRecyclerViewAnimation() {
        val recyclerView = mRecyclerView ?: return
        // Resets to the first item so the animated children are the leading ones, then waits for
        // the next pre-draw so the new data is laid out first.
        recyclerView.scrollToPosition(0)
        val observer = recyclerView.viewTreeObserver
        observer?.addOnPreDrawListener(PreDrawAnimationListener(recyclerView))
    }

    class PreDrawAnimationListener(@JvmField val mRecyclerView: RecyclerView) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removes itself first so the animation runs once per registration; returning true
            // lets the frame draw.
            mRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
            val count = mRecyclerView.childCount
            for (i in 0 until count) {
                val child = mRecyclerView.getChildAt(i)
                if (child.visibility != View.VISIBLE) {
                    continue
                }
                child.alpha = 0F
                // The first child only fades in, and its delay i * 100 is zero here.
                if (i == 0) {
                    child
                        .animate()
                        .alpha(1.0F)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(600)
                        .setStartDelay(i * 100L)
                        .start()
                    continue
                }
                // Later children are staggered: child i waits i * 166 ms and runs 600 - i * 166
                // ms, clamped to 100. For i = 1, 2, 3 that gives 434, 268 and 102 ms; i = 4 would
                // be -64, so it becomes 100.
                var duration = 600L - i * 166L
                if (duration < 100L) {
                    duration = 100L
                }
                // Starts offset to the right by 20% of the screen width per index and slides back
                // to 0. On a 1080 px screen, child 2 starts 432 px right.
                child.translationX = DensityUtil2.getScreenWidth() * i * 0.2f
                child
                    .animate()
                    .alpha(1.0F)
                    .translationX(0F)
                    .setDuration(duration)
                    .setStartDelay(i * 166L)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
            return true
        }
    }

    open fun bindData(component: Component) {
        // Fastjson maps the component data onto RecommendDO. Items are copied into a new ArrayList
        // for the adapter, and null items pass null.
        mData = JSON.toJavaObject(component.data, RecommendDO::class.java)
        initBackground(mData)
        mTitleTv?.text = mData?.title
        mAdapter?.replaceData(mData?.items?.let { ArrayList(it) })
    }

    open fun exposeView(expoData: JSONObject?) {
        if (expoData == null) {
            return
        }
        val properties: MutableMap<String, String> = HashMap()
        // Each of the four keys is copied as a string, and a missing key becomes an empty string.
        properties["expoData"] = if (expoData.getString("expoData") == null) "" else expoData.getString("expoData")!!
        properties["position"] = if (expoData.getString("position") == null) "" else expoData.getString("position")!!
        properties["spm-cnt"] = if (expoData.getString("spm-cnt") == null) "" else expoData.getString("spm-cnt")!!
        properties["se_keyword"] = if (expoData.getString("se_keyword") == null) "" else expoData.getString("se_keyword")!!
        DataTrack.getInstance().viewExpose("", exposeViewName, 0, properties)
    }

    open fun initView() {
        // Both casts throw unless the context is a SearchRenderContext wrapping a
        // FragmentActivity. initViewModel must run before the adapter is built, because the
        // adapter receives viewModel.
        val activity = (context as SearchRenderContext).baseContext as FragmentActivity
        initViewModel(activity)
        val view = LayoutInflater.from(activity).inflate(layoutId, this, true)
        // Each lookup is cast non-null, so any layout returned by an overridden layoutId must
        // contain all of these IDs.
        mContainer = view?.findViewById<View>(R.id.recommend_card) as ConstraintLayout
        mBackgroundIv = view?.findViewById<View>(R.id.background) as AlibabaImageView
        mTitleContainer = view?.findViewById<View>(R.id.title_container) as ConstraintLayout
        mTitleTv = view?.findViewById<View>(R.id.title) as TextView
        mTitleLinkIv = view?.findViewById<View>(R.id.title_link) as ImageView
        mTitleContainer?.setOnClickListener { onTitleClick() }
        mCancelIv = view?.findViewById<View>(R.id.cancel) as ImageView
        mCancelIv!!.setOnClickListener { onCancelClick() }
        mRecyclerView = view?.findViewById<View>(R.id.item_recyclerview) as RecyclerView
        // Horizontal list that reports no vertical scrolling.
        val layoutManager = object : LinearLayoutManager(activity, HORIZONTAL, false) {
            // 禁止RecyclerView上下滑动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRecyclerView?.layoutManager = layoutManager
        mAdapter = RecommendCardAdapter(viewModel, ArrayList())
        mRecyclerView?.adapter = mAdapter
        // Items get 3 dp on the left and right, so adjacent items are 6 dp apart.
        val space = DensityUtil2.dp2px(3.0f)
        mRecyclerView?.addItemDecoration(SpacingItemDecoration(space, 0, space, 0))
    }

    open fun initViewModel(activity: FragmentActivity) {
        val parser = FilterModelParser()
        val filterModel = parser.parseIntent(activity.intent)
        val factory = SearchMainViewModelFactory(null, filterModel)
        // Activity-scoped, so it shares any SearchMainViewModel instance already created in this
        // activity; the factory is built from the filter model parsed from the intent.
        parentViewModel = ViewModelProvider(activity, factory).get(SearchMainViewModel::class.java)
        // Uses the selected tab's type, falling back to initialTabCode when no tab is selected.
        val selectedTabCode = parentViewModel?.getSelectedTab()?.value?.type ?: parentViewModel?.initialTabCode
        // The recommend view model is fetched under the tab code. Any exception, including a null
        // tab code hitting the !!, leaves viewModel null and sends a custom tracking event.
        viewModel = try {
            val viewModelProvider: PrefixedViewModelProvider = PrefixedViewModelProvider(activity)
            viewModelProvider.get(selectedTabCode!!, RecommendViewModel::class.java)
        } catch (e: Exception) {
            DataTrack.getInstance().customEvent("RecommendCardViewModel init failed")
            null
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    open val layoutId: Int
        get() = R.layout.list_search_recommend_card

    fun initBackground(rdo: RecommendDO?) {
        // With null data, a null URL is passed to bindImage.
        imageService?.bindImage(mBackgroundIv, rdo?.backgroundImageUrl)
    }

    class SpacingItemDecoration(
        @JvmField val mLeft: Int,
        @JvmField val mTop: Int,
        @JvmField val mRight: Int,
        @JvmField val mBottom: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * Every item gets the same fixed offsets, including the first and last.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = mLeft
            outRect.top = mTop
            outRect.right = mRight
            outRect.bottom = mBottom
        }
    }

    companion object {
        const val TAG = "RecommendCardLineView"
    }
}
