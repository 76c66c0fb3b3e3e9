/*
 * Builds a single-column control card by inflating a layout with a title row, a content area and a
 * marquee of description rows, then setting sizes and margins in code. updateData binds the title,
 * tracking info and click handlers, then reports a header exposure. showFirst and showNext move
 * the marquee and report a part exposure for the row now shown. mTrackInfo is shared by the
 * exposure and click paths and stays null until updateData gets non-null data.
 */
package com.alibaba.wireless.home.component.centralcontrol.order

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.CentralControlHelper
import com.alibaba.wireless.home.component.centralcontrol.description.DescriptionMarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.description.DescriptionRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import kotlin.jvm.JvmOverloads

class OrderContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var tvTitle: TextView
    var mContentContainer: FrameLayout
    var mDescriptionMarqueeTimeContainer: DescriptionMarqueeTimeContainer
    var mTitleContainer: LinearLayout
    var mTrackInfo: TrackInfoDo? = null


    val arrowImageSize = DxMeasureUtils.dpToPixel(9f)

    init {
        LayoutInflater.from(context).inflate(R.layout.central_control_single_column_container, this)
        tvTitle = findViewById(R.id.tv_central_control_title)
        mContentContainer = findViewById(R.id.central_control_content_container)
        mDescriptionMarqueeTimeContainer = findViewById(R.id.description_marquee_time_container)
        mTitleContainer = findViewById(R.id.central_control_title_layout)
        // initSize must run after the lookups above, because it edits the layout params of those
        // children.
        initSize()
    }

    private fun initSize() {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(14f).toFloat())
        tvTitle.paint.isFakeBoldText = true

        // This cast holds only while this child's parent in the inflated layout is a FrameLayout;
        // any other parent type throws ClassCastException.
        var layoutParams = mContentContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = DxMeasureUtils.dipToPixel(8f)
        layoutParams.leftMargin = DxMeasureUtils.dipToPixel(10f)
        layoutParams.bottomMargin = DxMeasureUtils.dipToPixel(2f)
        // Setting layoutParams again requests a new layout so the changed margins take effect.
        mContentContainer.layoutParams = layoutParams


        var descContainerParams = mDescriptionMarqueeTimeContainer.layoutParams as FrameLayout.LayoutParams
        descContainerParams.topMargin = DxMeasureUtils.dipToPixel(27f)
        mDescriptionMarqueeTimeContainer.layoutParams = descContainerParams

        var titleParams = mTitleContainer.layoutParams as FrameLayout.LayoutParams
        titleParams.leftMargin = DxMeasureUtils.dipToPixel(10f)
        mTitleContainer.layoutParams = titleParams

        mTitleContainer.setPadding(0, DxMeasureUtils.dipToPixel(8f), 0, 0)
    }


    /**
     * 处理曝光，更新的时候也要处理曝光
     */
    fun dealExposeHelder() {
        // A card that is INVISIBLE or GONE reports no exposure.
        if (visibility != View.VISIBLE) {
            return
        }
        CentralControlHelper.dealHeaderExpose(mTrackInfo)

    }

    fun dealPartExpose() {
        if (visibility != View.VISIBLE) {
            return
        }
        val rowViewHolder = mDescriptionMarqueeTimeContainer.rowViewHolder
        // If there is no row holder, or it is another type, the helper gets null data.
        val ccd = if (rowViewHolder != null && rowViewHolder is DescriptionRowViewHolder) rowViewHolder.obtainData() else null
        CentralControlHelper.dealPartExpose(mTrackInfo, ccd, null)
    }

    fun showFirst(randomIndex: Int) {
        // The marquee switches first, so the exposure below reads the row that is now showing.
        mDescriptionMarqueeTimeContainer.showFirst(randomIndex)
        dealPartExpose()
    }

    fun showNext(randomIndex: Int) {
        mDescriptionMarqueeTimeContainer.showNext(randomIndex)
        dealPartExpose()

    }

    fun updateData(isUpdate: Boolean, centralControlDo: CentralControlDo?) {
        // 初始化的时候，更新的时候都要把数据添加对应的View
        if (centralControlDo != null) {
            // Null input skips this whole block, so the previous title, tracking info and
            // listeners stay in place.
            this.mTrackInfo = centralControlDo.trackInfo;
            tvTitle.setText(centralControlDo.title);
            mDescriptionMarqueeTimeContainer.updateData(isUpdate, centralControlDo);

            // Listeners are replaced on each call. The header click uses the centralControlDo
            // captured here, while the body click reads the current row when it is tapped.
            mTitleContainer.setOnClickListener {
                CentralControlHelper.dealHeaderClick(centralControlDo)
            }
            mDescriptionMarqueeTimeContainer.setOnClickListener {
                val rowViewHolder = mDescriptionMarqueeTimeContainer.rowViewHolder
                val ccd = if (rowViewHolder != null && rowViewHolder is DescriptionRowViewHolder) rowViewHolder.obtainData() else null
                CentralControlHelper.dealPartClick(mTrackInfo, ccd, null)
            }

            // Runs on both first bind and update, so a header exposure is sent each time data
            // arrives while the card is visible.
            dealExposeHelder();
        }
    }
}
