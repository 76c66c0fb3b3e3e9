/*
 * Shows banner pages in a ViewPager2 with a row of indicator bars, inside an inflated layout
 * hosted by this FrameLayout. Construction inflates the layout and, only when the context resolves
 * to a FragmentActivity, creates the SupportVideoAdapter and adds the layout. setData then hands
 * the list to the adapter, registers the page callback and builds the indicators. Each page
 * selection moves the checked indicator and tells the adapter the selected position. Detaching
 * drops the pager and adapter, and reattaching rebuilds both from the kept list and the
 * companion-level link.
 */
package com.alibaba.wireless.livecore.dinamicx.assist.follow

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment
import com.alibaba.wireless.livecore.dinamicx.assist.video.SupportVideoAdapter
import com.alibaba.wireless.roc.component.ComponentContext
import com.alibaba.wireless.roc.component.page.PageContext

class BannerContainer : FrameLayout {
    private var mViewPager: ViewPager2? = null
    private lateinit var mIndicatorLayout: LinearLayout

    private var mPageContext: Context? = null
    private var mFragmentAdapter: SupportVideoAdapter? = null
    private var mRoot: View? = null
    private var mList: List<StaticBannerBean>? = null

    private var normalImage = 0
    private var checkedImage = 0
    private var indicatorMargin: Int = 0
    private var lastPosition = 0
    private var offscreenPageLimit = 0
    private var selectedAllBtn: Boolean = false

    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null


    /**
     * Delegates through the two-argument constructor to the three-argument one, so init has
     * already run when this body executes.
     */
    constructor(context: Context) : this(context,null) {
        this.mPageContext = context
    }
    constructor(context: Context, attr: AttributeSet?) : this(context, attr,-1)
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        mPageContext = context
         normalImage = R.drawable.indicator_shape_dot
         checkedImage = R.drawable.indicator_shape_dot_selected
         // Converts with the system density, e.g. 2 dp at density 2.75 gives 6 px.
         indicatorMargin = dpToPx(2)
         offscreenPageLimit = 3
         selectedAllBtn = true

        init(context)
    }

    private fun init(context: Context) {
        // Inflated without a parent, the root joins this view only when an activity is found
        // below; otherwise the container stays empty.
        mRoot = LayoutInflater.from(context).inflate(R.layout.container_banner,null)
        mViewPager = mRoot!!.findViewById<ViewPager2>(R.id.view_pager)
        mIndicatorLayout = mRoot!!.findViewById<LinearLayout>(R.id.bvp_layout_indicator)

        // Without a FragmentActivity no adapter is made, so a later setData with a non-empty list
        // throws in setupViewPager.
        val activity = getActivityContext(context) as? FragmentActivity
        activity?.let {
            Log.i(TAG, "new Adapter..")
            mFragmentAdapter = SupportVideoAdapter(it)
            mViewPager?.setAdapter(mFragmentAdapter)
            // Clearing first keeps a second init, which runs on reattach, from stacking another
            // root.
            this.removeAllViews()
            this.addView(mRoot)
        }

    }

    companion object {

        const val TAG = "RRye"

        /**
         * Shared by every BannerContainer: each setData overwrites it, and onAttachedToWindow
         * replays whatever was written last.
         */
        @JvmField
        var mLinkUrl: String? = null

        @JvmField
        var resourceId: String = ""

        const val TYPE_OFFER: String = "offer"
        const val TYPE_CONTENT: String = "content"
    }

    /**
     * Writes the type and the shared resourceId into the page's option map, then refreshes the
     * hosting fragment. Nothing happens unless the context is a PageContext with a non-null
     * option.
     */
    private fun refreshSubTabData(type: String) {
        if (mPageContext is PageContext) {
            val pageContext: PageContext = mPageContext as PageContext
            val pageParams = pageContext.option
            if (pageParams != null) {
                pageParams.put("type", type)
                resourceId.let {
                    pageParams.put("resourceId",it)
                }
                //refresh
                val obj = pageContext.fragmentWeakRef.get()
                if (obj is CyberDataTrackFragment) {
                    val rocPage = obj as CyberDataTrackFragment
                    rocPage.refresh()
                }
            }
        }
    }


    /**
     * Shows btnOne in the accent colour at 16 sp and btnTwo in white at 15 sp; either may be null.
     */
    private fun toggleBtnState(btnOne: TextView?, btnTwo: TextView?) {
        btnOne?.setTextColor(Color.parseColor("#ff4000"))
        btnOne?.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        btnTwo?.setTextColor(Color.parseColor("#FFFFFF"))
        btnTwo?.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
    }

    fun setData(list: List<StaticBannerBean>?,link:String?) {
        mList = list
        mFragmentAdapter?.setData(list)
        mFragmentAdapter?.setOutSelected(true)
        // A null list counts as empty, and mLinkUrl is updated only after the banner is set up.
        initBannerData(list ?: emptyList())
        mLinkUrl = link
    }

    /**
     * The adapter already holds the list here; an empty list only clears the indicators and leaves
     * the pager as it was.
     */
    private fun initBannerData(list: List<StaticBannerBean>) {
        if (list.isNotEmpty()) {
            setupViewPager()
            initIndicatorDots(list)
        } else {
            mIndicatorLayout.removeAllViews()
        }
    }

    private fun setupViewPager() {
        if (mFragmentAdapter == null) {
            throw NullPointerException("You must set adapter for BannerViewPager")
        }
        mViewPager?.setAdapter(mFragmentAdapter)
        // Unregistering first keeps repeated setData calls from registering the same callback
        // twice.
        mViewPager?.unregisterOnPageChangeCallback(mOnPageChangeCallback)
        mViewPager?.registerOnPageChangeCallback(mOnPageChangeCallback)
        mViewPager?.setOffscreenPageLimit(offscreenPageLimit)
    }

    /**
     * Unwraps in order: the context itself, then a ComponentContext's page-context base, then a
     * PageContext's base. Anything else, including null, gives null.
     */
    private fun getActivityContext(context: Context?): Activity? {
        if (context is Activity) {
            return context
        }
        if (context is ComponentContext) {
            val pageContext = context.pageContext
            if (pageContext != null) {
                val context = pageContext.baseContext
                if (context is Activity) {
                    return context
                }
            }
        }
        if (context is PageContext) {
            val realContextWrapper = context.baseContext
            if (realContextWrapper is Activity) {
                return realContextWrapper
            }
        }
        return null
    }

    private fun initIndicatorDots(list: List<StaticBannerBean>) {
        mIndicatorLayout.removeAllViews()
        // The size test reads mList, which setData sets to this same list just before, so a single
        // banner shows no indicators.
        if ((mList?.size?:0) > 1) {
            for (i in list.indices) {
                val v = ImageView(context)
                if (i == 0) {
                    v.setBackgroundResource(checkedImage)
                } else {
                    v.setBackgroundResource(normalImage)
                }
                val params = LinearLayout.LayoutParams(dpToPx(2), dpToPx(2))
                params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin)
                // The 2 dp square made above is overridden, making each indicator a 24 dp by 2 dp
                // bar with indicatorMargin on every side.
                params.width = dpToPx(24)
                params.height = dpToPx(2)
                v.layoutParams = params
                mIndicatorLayout.addView(v)
            }
            setIndicatorDots(0)
        }
    }

    fun setIndicatorDots(position: Int) {
        val mListSize = mList?.size?:0
        if (mListSize > 1) {
            // Positions wrap by the list size, e.g. with 3 banners position 4 selects index 1.
            // lastPosition keeps the raw position so the previous bar can be reset.
            val selectedIndex = position % mListSize
            val lastIndex = lastPosition % mListSize
            mIndicatorLayout.getChildAt(lastIndex).setBackgroundResource(normalImage)
            mIndicatorLayout.getChildAt(selectedIndex).setBackgroundResource(checkedImage)
            lastPosition = position
        }
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.i(TAG, "onDetachedFromWindow,hash:${this.hashCode()}")
        mViewPager?.unregisterOnPageChangeCallback(mOnPageChangeCallback)
        // mList is kept and mFragmentAdapter becomes null, which is the cue onAttachedToWindow
        // uses to rebuild.
        mViewPager?.adapter = null
        mFragmentAdapter = null
        mViewPager = null
    }

    /**
     * Set with the other property initializers before any constructor body runs, so it exists
     * before setupViewPager can register it.
     */
    private val mOnPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            onPageChangeCallback?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            onPageChangeCallback?.onPageSelected(position)
            setIndicatorDots(position)
            mFragmentAdapter?.setItemPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)

            onPageChangeCallback?.onPageScrollStateChanged(state)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.i(TAG, "onAttachedToWindow,hash:${this.hashCode()},context.." + context)
        // On the first attach after construction the adapter exists and nothing is redone. Only
        // after a detach are the views rebuilt and the last data replayed.
        if(mFragmentAdapter != null){
            return
        }
        init(context)
        setData(mList,mLinkUrl)
    }
}
