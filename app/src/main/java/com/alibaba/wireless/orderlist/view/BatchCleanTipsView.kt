/*
 * Inflates a tips layout into this FrameLayout and binds two fixed remote icons through the
 * ImageService found by ServiceLocator. setTipText then changes the tip text. All setup runs in
 * init, so the child views exist as soon as the constructor returns.
 */
package com.alibaba.wireless.orderlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaBitmapImageView
import service.ServiceLocator

/**
 * 订单清理前 需要提示用户
 */
class BatchCleanTipsView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Fixed image bound to icon_tips_clean; tipIconUrl below goes to icon_batch_tips.
         */
        const val cleanIconUrl: String =
            "https://gw.alicdn.com/imgextra/i3/O1CN01WoEBX01xrgIJ3PCjV_!!6000000006497-2-tps-24-24.png"

        const val tipIconUrl: String =
            "https://gw.alicdn.com/imgextra/i2/O1CN01jgxbcy1Ul9nLiPvv0_!!6000000002557-2-tps-76-76.png"
    }

    private var mRootView: View? = null

    private var imageService: ImageService? = null

    private var tvCleanTips: TextView? = null
    private var iconTipsClean: AlibabaBitmapImageView? = null
    private var iconBatchTips: AlibabaBitmapImageView? = null

    init {
        initCleanView()
    }

    /**
     *  初始化Clean 布局 以及视图
     */
    private fun initCleanView() {
        // Because attachToRoot is true, inflate returns this view itself, so mRootView is the
        // FrameLayout and the lookups below search its inflated children.
        mRootView =
            LayoutInflater.from(context).inflate(R.layout.activity_order_listhome_clean_tips, this,true)

        imageService = ServiceLocator.get(ImageService::class.java)

        tvCleanTips = mRootView?.findViewById<View>(R.id.tv_clean_tips) as TextView
        iconTipsClean = mRootView?.findViewById<View>(R.id.icon_tips_clean) as AlibabaBitmapImageView
        iconBatchTips = mRootView?.findViewById<View>(R.id.icon_batch_tips) as AlibabaBitmapImageView

        // The safe calls skip binding when ServiceLocator yields no ImageService, leaving both
        // icons without images.
        imageService?.bindImage(iconBatchTips, tipIconUrl)
        imageService?.bindImage(iconTipsClean, cleanIconUrl)
    }

    /**
     * Text set here replaces whatever the layout gave tv_clean_tips.
     */
    fun setTipText(text: String) {
        tvCleanTips?.text = text
    }
}
