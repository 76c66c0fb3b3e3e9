/*
 * Holds the views of one benefit row and sizes its text label to fit the benefit string. On
 * construction it finds the label and container, then applies a bold medium typeface, 11dp text,
 * 5dp side padding and a 16dp height. Binding shows or hides the label, then chooses padding and
 * width. Double-column mode uses a fixed 79dp, otherwise wide text uses its measured width capped
 * at 68dp and short text uses a fixed 58dp. obtainData returns the last bound offer, which can be
 * null.
 */
package com.alibaba.wireless.home.component.centralcontrol.benefit

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.marquee.IRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.home.utils.FontUtil
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.DensityUtil2

class BenefitRowViewHolder(root: View) : IRowViewHolder<CentralControlDo.OfferInfo> {

    private lateinit var mRootView: View
    lateinit var benefitContainer: FrameLayout
    private lateinit var tvBenefit: TextView

    var mData: CentralControlDo.OfferInfo? = null

    val maxPaddingHorizontal: Int = DxMeasureUtils.dpToPixel(5.0f)

    val miniPaddingHorizontal: Int = DxMeasureUtils.dpToPixel(2.0f)

    val benefitTextSize: Float = DxMeasureUtils.dipToPixel(11f).toFloat()

    init {
        mRootView = root
        // tvBenefit must be assigned before init(root) runs, because init sets its padding, size
        // and layout params, and an unset lateinit would throw.
        tvBenefit = root.findViewById<View>(R.id.tv_benefit) as TextView
        init(root)
    }

    // Measured text width plus 5dp padding on each side
    private fun getWidth(text: String?): Int {
        // Empty or null text returns WRAP_CONTENT, a negative constant, so it never passes the
        // 62dp checks in bindData.
        if (TextUtils.isEmpty(text)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // A fresh Paint is configured with the label's size, typeface and fake bold so that the
        // measured width approximates the rendered text.
        val paint = Paint()
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, benefitTextSize, DensityUtil2.getDisplayMetrics2())
        paint.typeface = FontUtil.getAlibabaMediumTypeface()
        paint.isFakeBoldText = true
        return paint.measureText(text).toInt() + DensityUtil2.dpToPx(5f) * 2
    }

    override fun init(root: View) {
        benefitContainer = root.findViewById<View>(R.id.central_control_benefit_container) as FrameLayout
        tvBenefit.setPadding(maxPaddingHorizontal, 0, maxPaddingHorizontal, 0)
        tvBenefit.setTextSize(TypedValue.COMPLEX_UNIT_PX, benefitTextSize)
        tvBenefit.setTypeface(FontUtil.getAlibabaMediumTypeface(), Typeface.BOLD)
        // The cast needs the label's layout params to be FrameLayout params, as they are inside a
        // FrameLayout parent, otherwise it throws ClassCastException.
        val layoutParams = tvBenefit.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = DxMeasureUtils.dpToPixel(16f)
        tvBenefit.layoutParams = layoutParams
    }

    override fun bindData(data: CentralControlDo.OfferInfo?, trackInfoDo: TrackInfoDo?, pageSPM: String?, dataSPM: String?, isDoubleColumn: Boolean) {
        this.mData = data
        if (!TextUtils.isEmpty(data?.benefit)) {
            tvBenefit.visibility = View.VISIBLE
            tvBenefit.text = data?.benefit
            // Text whose measured width, including the 5dp padding per side, exceeds 62dp gets 2dp
            // side padding to leave more room for the characters.
            if (getWidth(data?.benefit) > DxMeasureUtils.dpToPixel(62f)) {
                tvBenefit.setPadding(miniPaddingHorizontal, 0, miniPaddingHorizontal, 0)
            } else {
                tvBenefit.setPadding(maxPaddingHorizontal, 0, maxPaddingHorizontal, 0)
            }
            // Double-column rows ignore the measured width and always use 79dp.
            if (isDoubleColumn) {
                val layoutParams = tvBenefit.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = DxMeasureUtils.dpToPixel(79f)
                tvBenefit.layoutParams = layoutParams
            } else if (getWidth(data?.benefit) > DxMeasureUtils.dpToPixel(62f)) {
                val layoutParams = tvBenefit.layoutParams as FrameLayout.LayoutParams
                var width = getWidth(data?.benefit)
                if (width > DxMeasureUtils.dpToPixel(68f)) {
                    width = DxMeasureUtils.dpToPixel(68f)
                }
                layoutParams.width = width
                tvBenefit.layoutParams = layoutParams
            } else {
                val layoutParams = tvBenefit.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = DxMeasureUtils.dpToPixel(58f)
                tvBenefit.layoutParams = layoutParams
            }
        } else {
            // Clearing the text stops a reused row from keeping the previous benefit while hidden.
            tvBenefit.visibility = View.GONE
            tvBenefit.text = ""
        }
    }

    override fun obtainData(): CentralControlDo.OfferInfo? {
        return mData
    }
}
