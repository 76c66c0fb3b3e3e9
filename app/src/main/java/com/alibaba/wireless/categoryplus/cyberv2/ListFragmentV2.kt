/*
 * Category list page that lays a back-to-top button over its list. It adds up scroll deltas in
 * distance, shows the button once the sum reaches two screen heights and hides it below that.
 * distance is reset whenever the list jumps to the top, on a first data load or on a button tap.
 * create builds an instance with its arguments.
 */
package com.alibaba.wireless.categoryplus.cyberv2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.dataloader.LoadMode
import com.alibaba.wireless.cyber.v2.dataloader.LoadResult
import com.alibaba.wireless.cyber.v2.v1.CyberV1TabSubPageFragment
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.util.DensityUtil2

class ListFragmentV2 : CyberV1TabSubPageFragment() {

    /**
     * Running sum of vertical scroll deltas. It matches the real offset only because it is zeroed
     * each time the list jumps to position 0.
     */
    private var distance = 0
    private var visiableDistance = 0
    private var screenHeight = 0

    override fun onComponentDataLoad(loadResult: LoadResult) {
        super.onComponentDataLoad(loadResult)
        val cyberRoot = getCyberContext()?.cyberRoot
        // Only a first load scrolls back and resets; other load modes leave the position and
        // distance untouched here.
        if (loadResult.mode === LoadMode.FIRST_LOAD) {
            if (cyberRoot is BelvoZa) cyberRoot.scrollToPosition(0)
            distance = 0
        }
    }
    override fun onRootViewCreated() {
        super.onRootViewCreated()
        val recyclerView = getCyberContext()?.cyberRoot
        if (recyclerView !is BelvoZa) {
            return
        }
        // The list is passed as parent only for layout params. The button is then added to the
        // fragment's own view, which must be a FrameLayout, so it floats over the list.
        val rootView = LayoutInflater.from(context)
                .inflate(R.layout.category_to_top, recyclerView, false)
        (view as FrameLayout).addView(rootView)
        val imageView = rootView.findViewById<View>(R.id.iv_category_top) as ImageView
        imageView.setOnClickListener {
            v: View? ->
            imageView.visibility = View.GONE
            recyclerView.scrollToPosition(0)
            distance = 0
        }
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setBackgroundColor(Color.parseColor("#00000000"))
        screenHeight = DensityUtil2.getScreenHeight()
        // On a 2000 px screen, the button appears after 4000 px of downward scrolling.
        visiableDistance = screenHeight * 2
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                distance += dy;
                if (distance >= visiableDistance) {


                    // Visibility is written only when it changes, not on every scroll event.
                    if (imageView.visibility == View.GONE) {
                        imageView.visibility = View.VISIBLE
                    }
                } else if (distance < visiableDistance) {
                    if (imageView.visibility == View.VISIBLE) {
                        imageView.visibility = View.GONE
                    }
                }
            }
        })
    }

    companion object {
        fun create(url: String): ListFragmentV2 {
            val fragment = ListFragmentV2()
            val bundle = Bundle()
            // The same biz value that MoreCategoryFragmentV2 forces in setArguments; the page
            // address goes under URL.
            bundle.putString("biz", "roc_default_pelrito_engine")
            bundle.putString("URL", url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
