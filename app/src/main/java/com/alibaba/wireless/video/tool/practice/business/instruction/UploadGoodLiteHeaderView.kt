/*
 * Header view that inflates a sample-image layout at full width and content height, keeps its
 * image view, and loads a given URL into it.
 */
package com.alibaba.wireless.video.tool.practice.business.instruction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

class UploadGoodLiteHeaderView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {

    private var sampleLayout: ImageView? = null

    init {
        initView()
    }

    private fun initView() {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = mInflater.inflate(R.layout.shortvideo_uploadgoodlite_header_layout, null, false)
        val layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        sampleLayout = view.findViewById(R.id.iv_sample)
        this.addView(view, layoutParams)
    }

    /**
     * Loading and display are left to the app's ImageService. sampleLayout is assigned during
     * init, so this can be called right after construction.
     */
    public fun setAttachImgUrl(url: String) {
        ServiceManager.get<ImageService>(ImageService::class.java).bindImage(this.sampleLayout, url)
    }
}
