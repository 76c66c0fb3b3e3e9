/*
 * A home-page card that inflates a title bar plus a content area of three marquee sub-containers
 * (description, image, benefit) and resizes them for a two-column or three-column grid. The init
 * block finds the views and applies default sizes. updateData then picks margins and image size
 * for the mode, passes the item to each marquee, and wires click handlers. showFirst and showNext
 * move all three marquees in step by one offset and then report part exposure. Click and exposure
 * reports read mTrackInfo, which is only set by updateData with a non-null item, so it is null
 * before that call.
 */
package com.alibaba.wireless.home.component.centralcontrol.order

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.CentralControlHelper
import com.alibaba.wireless.home.component.centralcontrol.benefit.BenefitMarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.description.DescriptionMarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.description.DescriptionRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.image.ImageMarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.image.ImageRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

class OftenPurchaseContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Image side lengths in pixels: 58dp for the three-column mode and the initial layout, 79dp
     * for the two-column mode, where it equals the 79dp right-area width.
     */
    val mSmallImageScale: Int = DxMeasureUtils.dpToPixel(58f)
    val mBigImageScale: Int = DxMeasureUtils.dpToPixel(79f)
    /**
     * 标题
     */
    var tvTitle: TextView

    /**
     * 中间模块的容器区域
     */
    var mContentContainer: ConstraintLayout

    /**
     * 商品描述
     */
    var mDescriptionMarqueeTimeContainer: DescriptionMarqueeTimeContainer

    /**
     * 商品图片
     */
    var mImageMarqueeTimeContainer: ImageMarqueeTimeContainer

    /**
     * 权益点和时间点
     */
    var mBenefitMarqueeTimeContainer: BenefitMarqueeTimeContainer

    /**
     * 卡片的标题区域
     */
    var mTitleContainer: LinearLayout

    /**
     * Its params are cast to ConstraintLayout.LayoutParams, so the inflated layout must keep it as
     * a direct child of a ConstraintLayout, or updateData throws ClassCastException.
     */
    val mRightArea: FrameLayout
    /**
     * Written on every updateData call, even when the item is null and nothing else changes.
     */
    var mIsDoubleColumn = false

    /**
     * 点击跟埋点需要的参数
     */
    var mTrackInfo: TrackInfoDo? = null
    /**
     * Sets the defaults that stand until updateData: two-column content margins, a 56dp
     * description column with a 27dp top offset, a 58dp image and a 16dp benefit strip. updateData
     * never touches the description or benefit sizes, so those stay in both modes. Each cast
     * assumes the parent type in the layout: ConstraintLayout for the description, FrameLayout for
     * the image and benefit views.
     */
    private fun initContentArea() {
        resetDoubleColumnContainerSize()
        var layoutParams = mDescriptionMarqueeTimeContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = DxMeasureUtils.dpToPixel(56f)
        layoutParams.topMargin = DxMeasureUtils.dipToPixel(27f)
        mDescriptionMarqueeTimeContainer.layoutParams = layoutParams
        var layoutParams1 = mImageMarqueeTimeContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams1.width = mSmallImageScale
        layoutParams1.height = mSmallImageScale
        mImageMarqueeTimeContainer.layoutParams = layoutParams1
        var layoutParams2 = mBenefitMarqueeTimeContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams2.height = DxMeasureUtils.dpToPixel(16f)
        mBenefitMarqueeTimeContainer.layoutParams = layoutParams2
    }

    /**
     * Called once from init, after every view has been found; the title area is set up before the
     * content area.
     */
    private fun initSize() {
        initTitleArea()
        initContentArea()
    }

    private fun initTitleArea() {
        // The size is passed as raw pixels (COMPLEX_UNIT_PX) because it was already converted from
        // 14 dip, so it is not scaled twice. Fake bold thickens the stroke without needing a bold
        // typeface.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(14f).toFloat())
        tvTitle.paint.isFakeBoldText = true
        var layoutParams = mTitleContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = DxMeasureUtils.dipToPixel(10f)
        mTitleContainer.layoutParams = layoutParams
        mTitleContainer.setPadding(0, DxMeasureUtils.dipToPixel(8f), 0, 0)
    }

    /**
     * Top 8, left 10, bottom 2. The three-column version below differs only in its 8dp left
     * margin.
     */
    private fun resetDoubleColumnContainerSize() {
        var layoutParams: FrameLayout.LayoutParams = mContentContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = DxMeasureUtils.dipToPixel(8f)
        layoutParams.leftMargin = DxMeasureUtils.dipToPixel(10f)
        layoutParams.bottomMargin = DxMeasureUtils.dipToPixel(2f)
        mContentContainer.layoutParams = layoutParams
    }

    private fun resetThreeColumnContainerSize() {
        var layoutParams = mContentContainer.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = DxMeasureUtils.dipToPixel(8f)
        layoutParams.leftMargin = DxMeasureUtils.dipToPixel(8f)
        layoutParams.bottomMargin = DxMeasureUtils.dipToPixel(2f)
        mContentContainer.layoutParams = layoutParams
    }

    /**
     * A null item returns right after the mode is stored, so the previous layout, text and click
     * listeners stay in place.
     */
    fun updateData(isDoubleColumn: Boolean, item: CentralControlDo?) {
        mIsDoubleColumn = isDoubleColumn
        if (item == null) {
            return
        }
        // Two-column example: the right area is 79dp wide with 10dp right and 8dp top margins, and
        // the image is a 79dp square that fills it. Three-column: the area is 68dp wide with 5dp
        // right and 26dp top margins, and the image drops to the 58dp square.
        if (isDoubleColumn) {
            resetDoubleColumnContainerSize()
            var layoutParams: FrameLayout.LayoutParams = mTitleContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams.leftMargin = DxMeasureUtils.dipToPixel(10f)
            mTitleContainer.layoutParams = layoutParams
            mTitleContainer.setPadding(0, DxMeasureUtils.dipToPixel(8f), 0, 0)
            var layoutParams1: ConstraintLayout.LayoutParams = mRightArea.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.rightMargin = DxMeasureUtils.dpToPixel(10f)
            layoutParams1.topMargin = DxMeasureUtils.dpToPixel(8f)
            layoutParams1.width = DxMeasureUtils.dpToPixel(79f)
            mRightArea.layoutParams = layoutParams1
            var layoutParams2: FrameLayout.LayoutParams = mImageMarqueeTimeContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams2.width = mBigImageScale
            layoutParams2.height = mBigImageScale
            mImageMarqueeTimeContainer.layoutParams = layoutParams2
        } else {
            resetThreeColumnContainerSize()
            var layoutParams: FrameLayout.LayoutParams = mTitleContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams.leftMargin = DxMeasureUtils.dipToPixel(8f)
            mTitleContainer.layoutParams = layoutParams
            mTitleContainer.setPadding(0, DxMeasureUtils.dipToPixel(8f), 0, 0)
            var layoutParams1: ConstraintLayout.LayoutParams = mRightArea.layoutParams as ConstraintLayout.LayoutParams
            layoutParams1.rightMargin = DxMeasureUtils.dpToPixel(5f)
            layoutParams1.topMargin = DxMeasureUtils.dpToPixel(26f)
            layoutParams1.width = DxMeasureUtils.dpToPixel(68f)
            mRightArea.layoutParams = layoutParams1
            var layoutParams2: FrameLayout.LayoutParams = mImageMarqueeTimeContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams2.width = mSmallImageScale
            layoutParams2.height = mSmallImageScale
            mImageMarqueeTimeContainer.layoutParams = layoutParams2
        }
        // Stored before the listeners and the header exposure below, because both read this field
        // rather than the item.
        mTrackInfo = item.trackInfo
        tvTitle.text = item.title
        mDescriptionMarqueeTimeContainer.updateData(isDoubleColumn, item)
        mImageMarqueeTimeContainer.updateData(isDoubleColumn, item)
        mBenefitMarqueeTimeContainer.updateData(isDoubleColumn, item)
        // Each call replaces the earlier listener; the header click captures this call's item.
        mTitleContainer.setOnClickListener {
            CentralControlHelper.dealHeaderClick(item)
        }
        // The row holders are read at click time, so the click reports the offer and item the
        // marquees show at that moment. If a holder is not the expected type, its value is passed
        // as null.
        mContentContainer.setOnClickListener {
            var imageDo: CentralControlDo.OfferInfo? = null
            val imageRowViewHolder = mImageMarqueeTimeContainer.rowViewHolder
            if (imageRowViewHolder is ImageRowViewHolder) {
                imageDo = imageRowViewHolder.obtainData()
            }
            var itemDo: CentralControlDo.Item? = null
            val descriptionRowViewHolder = mDescriptionMarqueeTimeContainer.rowViewHolder
            if (descriptionRowViewHolder is DescriptionRowViewHolder) {
                itemDo = descriptionRowViewHolder.obtainData()
            }
            CentralControlHelper.dealPartClick(mTrackInfo, itemDo, imageDo)
        }
        // Header exposure is reported on every update with a non-null item.
        dealExposeHelder()
    }

    fun dealExposeHelder() {
        CentralControlHelper.dealHeaderExpose(mTrackInfo)
    }

    /**
     * Looks up the visible rows the same way as the content click and reports them with the
     * current track info; either value may be null.
     */
    fun dealPartExpose() {
        var item: CentralControlDo.OfferInfo? = null
        val imageRowViewHolder = mImageMarqueeTimeContainer.rowViewHolder
        if (imageRowViewHolder is ImageRowViewHolder) {
            item = imageRowViewHolder.obtainData()
        }
        var item1: CentralControlDo.Item? = null
        val descriptionRowViewHolder = mDescriptionMarqueeTimeContainer.rowViewHolder
        if (descriptionRowViewHolder is DescriptionRowViewHolder) {
            item1 = descriptionRowViewHolder.obtainData()
        }
        CentralControlHelper.dealPartExpose(mTrackInfo, item1, item)
    }

    /**
     * All three marquees take the same offset so their rows stay aligned. Exposure is reported
     * after the move, so it reflects the newly shown rows.
     */
    fun showFirst(offSet: Int) {
        mDescriptionMarqueeTimeContainer.showFirst(offSet)
        mImageMarqueeTimeContainer.showFirst(offSet)
        mBenefitMarqueeTimeContainer.showFirst(offSet)
        dealPartExpose()
    }

    /**
     * Same order as showFirst: advance all three marquees, then report what is now visible.
     */
    fun showNext(offSet: Int) {
        mDescriptionMarqueeTimeContainer.showNext(offSet)
        mImageMarqueeTimeContainer.showNext(offSet)
        mBenefitMarqueeTimeContainer.showNext(offSet)
        dealPartExpose()
    }

    /**
     * Kotlin runs this block after the property initializers above it, so both image scales are
     * already set when initSize uses mSmallImageScale. Inflating with this as the root attaches
     * the layout's views directly under this FrameLayout. initSize must follow the findViewById
     * calls because it reads every found view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.central_control_double_column_container, this)
        tvTitle = findViewById(R.id.tv_central_control_title)
        mContentContainer = findViewById(R.id.central_control_content_container)
        mDescriptionMarqueeTimeContainer = findViewById(R.id.description_marquee_time_container)
        mImageMarqueeTimeContainer = findViewById(R.id.image_marquee_time_container)
        mBenefitMarqueeTimeContainer = findViewById(R.id.benefit_marquee_time_container)
        mTitleContainer = findViewById(R.id.central_control_title_layout)
        mRightArea = findViewById(R.id.right_area)
        initSize()
    }
}
