/*
 * Fills one marquee row with a module name, a large bold count with its unit, and an optional
 * coloured tip with an arrow icon. The constructor looks up the child views, then init applies
 * fixed sizes, margins and fonts once. bindData later writes an item's text, colour, alpha and
 * icon into those views and keeps the item and tracking values for obtainData. A null item hides
 * the whole row.
 */
package com.alibaba.wireless.home.component.centralcontrol.description

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.AppLogger
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.marquee.IRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.home.utils.FontUtil
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import service.ServiceLocator

/**
 * The no-argument constructor is private; only the View constructor fills the lateinit views, so
 * every instance has them set before use.
 */
class DescriptionRowViewHolder private constructor() : IRowViewHolder<CentralControlDo.Item> {

    private lateinit var mRootView: View
    private lateinit var descriptionContainer: LinearLayout
    private lateinit var tvMessage: TextView// 信息文本
    private lateinit var cntArea: LinearLayout// 数字&文案
    private lateinit var tvCnt: TextView// 数字
    private lateinit var tvCntUnit: TextView// 数字单位
    private lateinit var tvTips: TextView// 提示文案
    private lateinit var ivTips: ImageView// 附属icon图标
    /**
     * Both sizes are converted to pixels once per instance and applied with COMPLEX_UNIT_PX, so
     * they are not scaled again by the user's font setting.
     */
    private val normalTextSize = DxMeasureUtils.dipToPixel(11f).toFloat()
    private val cntTextSize = DxMeasureUtils.dipToPixel(20f).toFloat()
    private var imageService: ImageService? = null
    var mData: CentralControlDo.Item? = null
    var mComponentSpm: String? = null
    var mTrackInfo: TrackInfoDo? = null

    /**
     * The views must be found before init runs, because initDescriptionArea reads every one of
     * these fields.
     */
    constructor(root: View): this() {
        mRootView = root
        descriptionContainer = root.findViewById(R.id.central_control_left_container)
        tvMessage = root.findViewById(R.id.tv_message)
        cntArea = root.findViewById(R.id.cnt_area)
        tvCnt = root.findViewById(R.id.tv_cnt)
        tvCntUnit = root.findViewById(R.id.tv_unit)
        tvTips = root.findViewById(R.id.tv_tips)
        ivTips = root.findViewById(R.id.iv_arrow)
        // If the locator returns no image service, bindData still shows the arrow view but loads
        // no image into it.
        imageService = ServiceLocator.get(ImageService::class.java)
        init(root)
    }

    /**
     * 初始化描述部分
     */
    private fun initDescriptionArea(root: View) {
        // Layout params are edited and then set back so the view registers the new height.
        val descriptionLayoutParams = descriptionContainer.layoutParams
        descriptionLayoutParams.height = DxMeasureUtils.dpToPixel(64f)
        descriptionContainer.layoutParams = descriptionLayoutParams

        // 信息
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
        // The cast throws ClassCastException unless the parent gives LinearLayout params; the
        // params object itself is unchanged.
        tvMessage.layoutParams = tvMessage.layoutParams as LinearLayout.LayoutParams

        // 数字部分
        val cntAreaLayoutParams = cntArea.layoutParams as LinearLayout.LayoutParams
        cntAreaLayoutParams.topMargin = DxMeasureUtils.dipToPixel(2f)
        cntAreaLayoutParams.height = DxMeasureUtils.dipToPixel(24f)
        cntArea.layoutParams = cntAreaLayoutParams
        val boldTypeface = FontUtil.getAlibabaBoldTypeface()
        tvCnt.setTextSize(TypedValue.COMPLEX_UNIT_PX, cntTextSize)
        tvCnt.setTypeface(boldTypeface, Typeface.BOLD)
        tvCnt.layoutParams = tvCnt.layoutParams as LinearLayout.LayoutParams
        tvCntUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
        val cntUnitLayoutParams = tvCntUnit.layoutParams as LinearLayout.LayoutParams
        cntUnitLayoutParams.height = DxMeasureUtils.dipToPixel(18f)
        cntUnitLayoutParams.leftMargin = DxMeasureUtils.dipToPixel(4f)
        tvCntUnit.layoutParams = cntUnitLayoutParams

        // 提示部分
        val tipsAreaLayoutParams = root.findViewById<LinearLayout>(R.id.tips_area).layoutParams as LinearLayout.LayoutParams
        tipsAreaLayoutParams.topMargin = DxMeasureUtils.dipToPixel(2f)
        tipsAreaLayoutParams.height = DxMeasureUtils.dipToPixel(15f)
        root.findViewById<LinearLayout>(R.id.tips_area).layoutParams = tipsAreaLayoutParams
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
        val regularTypeface = FontUtil.getAlibabaRegularTypeface()
        tvTips.setTypeface(regularTypeface, Typeface.NORMAL)
        val ivTipsLayoutParams = ivTips.layoutParams as LinearLayout.LayoutParams
        ivTipsLayoutParams.width = DxMeasureUtils.dpToPixel(9f)
        ivTipsLayoutParams.height = DxMeasureUtils.dpToPixel(9f)
        ivTips.layoutParams = ivTipsLayoutParams
    }

    override fun init(root: View) {
        initDescriptionArea(root)
    }

    /**
     * A recycled row keeps whatever colour or alpha an earlier item set whenever parsing fails for
     * the current item.
     */
    override fun bindData(item: CentralControlDo.Item?, trackInfo: TrackInfoDo?, componentSpm: String?, targetUrl: String?, isDoubleColumn: Boolean) {
        mData = item
        mComponentSpm = componentSpm
        mTrackInfo = trackInfo
        if (item != null) {
            descriptionContainer.visibility = View.VISIBLE
            tvMessage.text = item.moduleName
            tvCnt.text = item.count
            tvCntUnit.text = item.unit
            tvTips.text = item.tipText
            try {
                // 设置文字颜色
                val tipColor = item.tipColor
                // An empty colour falls back to black; an unparseable string makes parseColor
                // throw, and the catch only logs it.
                tvTips.setTextColor(Color.parseColor(if (TextUtils.isEmpty(tipColor)) "#000000" else tipColor))
            } catch (e: Exception) {
                AppLogger.error(TAG, "[bindData][parseColor]", e)
            }
            try {
                // 设置文字透明度
                tvTips.alpha = item.tipAlpha?.toFloat() ?: 0.6f
            } catch (e: Exception) {
                AppLogger.error(TAG, "[bindData][tipAlpha]", e)
            }
            // The arrow shows only when both the tip text and the arrow value are non-empty;
            // otherwise it is GONE and takes no space.
            if (!TextUtils.isEmpty(item.tipText)) {
                if (!TextUtils.isEmpty(item.arrow)) {
                    ivTips.visibility = View.VISIBLE
                    if (imageService != null) {
                        imageService?.bindImage(ivTips, item.arrow)
                    }
                } else {
                    ivTips.visibility = View.GONE
                }
            } else {
                ivTips.visibility = View.GONE
            }
            // The count and unit texts may have changed width, so the count area is measured
            // again.
            cntArea.requestLayout()
        } else {
            descriptionContainer.visibility = View.GONE
        }
    }

    /**
     * Returns the last item passed to bindData, which is null if the last bind was null or no bind
     * has happened yet.
     */
    override fun obtainData(): CentralControlDo.Item? {
        return mData
    }

    companion object {
        const val TAG = "DescriptionRowViewHolder"
    }
}
