/*
 * Shows an auto-scrolling image carousel with a scaling page transform inside a FrameLayout. The
 * constructor inflates the layout and looks up the Banner. Nothing is bound until bindData runs.
 * bindData parses the scroll interval and transition duration and builds an ImagePagerAdapter2
 * over the given images, or over four built-in URLs when none are given. It then applies the
 * interval and a reflected custom scroller. Calling bindData again replaces the adapter.
 */
package com.alibaba.wireless.newsearch.result.dxview.twink

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import app.pager2.ScalePageTransformer
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.taobao.uikit.component.Banner
import com.taobao.uikit.component.LoopViewPager
import service.ServiceLocator

class CBUTwinkleBanner(context: Context) : FrameLayout(context) {
    private lateinit var banner: Banner

    /**
     * Fallback URLs that getDefaultListData wraps when bindData receives a null or empty list.
     */
    private val imgs = arrayOf(
        "https://img.example/twinkle/banner-1-130-130.png",
        "https://img.example/twinkle/banner-2-130-130.png",
        "https://img.example/twinkle/banner-3-130-130.png",
        "https://img.example/twinkle/banner-4-130-130.png"

    )


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_twinkle_banner, this, true)
        banner = view.findViewById(R.id.bral_target)
    }

    fun bindData(list: List<ImageBeans>?, transformDuration: String?, scrollInterval: String?) {
        // Both values default to 2000 ms. A null or non-numeric string makes parseInt throw, and
        // the error is swallowed, so the default stays. Example: scrollInterval "3000" and
        // transformDuration "abc" give 3000 and 2000. scrollInterval3 holds the transition
        // duration.
        var scrollInterval2 = 2000
        var scrollInterval3 = 2000
        try {
            scrollInterval2 = Integer.parseInt(scrollInterval)
        } catch (e: Exception) {
        }
        try {
            scrollInterval3 = Integer.parseInt(transformDuration)
        } catch (e: Exception) {
        }
        // Any failure while binding is swallowed, leaving the banner in whatever state it had
        // reached.
        try {
            banner.let {
                val adapter = ImagePagerAdapter2(if (list.isNullOrEmpty()) getDefaultListData() else list)
                it.adapter = adapter
                it.setPageTransformer(false, ScalePageTransformer())
                banner.setScrollInterval(scrollInterval2)
                setTransformDuration(banner.getViewPager(), scrollInterval3, null)
            }
        } catch (e: Exception) {
        }
    }

    fun getDefaultListData(): ArrayList<ImageBeans> {
        val result = ArrayList<ImageBeans>()
        for (img in imgs) {
            val imageBeans = ImageBeans()
            imageBeans.imageUrl = img
            result.add(imageBeans)
        }
        return result
    }

    /**
     * Replaces LoopViewPager's private mScroller field through reflection with a
     * FixedSpeedScroller built from millis. If the field is missing or cannot be set, the
     * exception is swallowed and the existing scroller stays.
     */
    fun setTransformDuration(viewPager: LoopViewPager, millis: Int, interpolator: Interpolator?) {
        try {
            val mField = LoopViewPager::class.java
                    .getDeclaredField("mScroller")
            mField.isAccessible = true
            val mScroller = FixedSpeedScroller(viewPager.context, interpolator, millis)
            mField.set(viewPager, mScroller)
        } catch (e: Exception) {
        }

    }

    /**
     * Builds one AlibabaImageView per page that fills the container. The page object is the view
     * itself, so isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class ImagePagerAdapter2(private val items: List<ImageBeans>) : PagerAdapter() {
        private val imageService: ImageService =
            ServiceLocator.get(ImageService::class.java)

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                .inflate(
                    R.layout.layout_twinkle_banner_content_item,
                    null
                ) as AlibabaImageView
            val params =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.layoutParams = params
            val itemsBean = items[position]
            // An empty URL leaves the page view without an image bound.
            if (!TextUtils.isEmpty(itemsBean.imageUrl)) {
                imageService.bindImage(view, itemsBean.imageUrl)
            }
            container.removeView(view)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
