/*
 * Supplies pages for an image carousel that appears endless in a ViewPager. getCount reports
 * Int.MAX_VALUE, and instantiateItem maps each page position back onto the URL list by modulo.
 * Each page is a freshly inflated layout whose image is bound through the ImageService taken from
 * ServiceManager at construction. isViewFromObject compares by identity because instantiateItem
 * returns the page view itself, and destroyItem removes that same view.
 */
package com.alibaba.wireless.aisearch.view.cot.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

class AIOfferPicBannerAdapter constructor(private val list: List<String?>) : PagerAdapter() {
    private val imageService: ImageService

    init {
        imageService = ServiceManager.get(ImageService::class.java) as ImageService
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // An empty list returns a bare View that is never added to the container, which also
        // avoids a modulo by zero below.
        if (list.isEmpty()) {
            return View(container.context)
        }

        // For example, with 3 URLs, position 7 gives realPos 1.
        val realPos = position % list.size
        val view: View =
            LayoutInflater.from(container.context).inflate(R.layout.ai_offer_pic_banner_item_layout, null)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val iv = view.findViewById<View>(R.id.iv_banner) as ImageView
        val urlStr: String? = list[realPos]
        // A null or empty URL leaves the ImageView unbound.
        if (!TextUtils.isEmpty(urlStr)) {
            imageService.bindImage(iv, urlStr)
        }

        container.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    // Effectively endless paging; positions wrap around the list in instantiateItem
    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
