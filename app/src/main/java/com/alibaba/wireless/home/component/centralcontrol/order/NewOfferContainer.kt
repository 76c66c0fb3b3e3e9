/*
 * Builds one central-control card: a title row above a content block whose description, image and
 * benefit marquee containers rotate together, sized for either a double- or three-column layout.
 * Construction inflates the layout, looks up the child views and applies default sizes. updateData
 * then binds a CentralControlDo, resizes for the chosen mode, passes the data to all three
 * containers and wires the click handlers. Callers drive rotation through showFirst and showNext,
 * each of which reports exposure of the rows now shown. Every method first asks InstrumentAPI
 * whether surgeonFlag handles its own key and, if it does, hands the call off and returns.
 */
package com.alibaba.wireless.home.component.centralcontrol.order

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.CentralControlHelper
import com.alibaba.wireless.home.component.centralcontrol.benefit.BenefitMarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.description.DescriptionMarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.description.DescriptionRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.image.ImageMarqueeTimeContainer
import com.alibaba.wireless.home.component.centralcontrol.image.ImageRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.marquee.IRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo
import com.alibaba.wireless.home.utils.DxMeasureUtils
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

class NewOfferContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Hook object shared by all instances; each method below consults it before running its
         * own body.
         */
        private var surgeonFlag: ISurgeon? = null

        /**
         * Click handler for the title row. The view is passed only to the hook, while the local
         * path forwards ccd alone to CentralControlHelper.dealHeaderClick.
         */
        @JvmStatic
        internal fun dispatchHeaderClick(ccd: CentralControlDo, view: View?) {
            // When InstrumentAPI.support reports a handler for key "32", the call goes to
            // surgeonFlag with the same arguments and the local body is skipped. The other methods
            // follow this pattern, each with its own key.
            if (InstrumentAPI.support(surgeonFlag, "32")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "32",
                    arrayOf(ccd, view)
                )
                return
            }
            CentralControlHelper.dealHeaderClick(ccd)
        }

        /**
         * Click handler for the content block. It collects whatever the image and description
         * containers show at click time and reports it with the container's current mTrackInfo,
         * not the value present when the listener was set.
         */
        @JvmStatic
        private fun dispatchPartClick(mOfferContainer: NewOfferContainer, view: View?) {
            if (InstrumentAPI.support(surgeonFlag, "33")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "33",
                    arrayOf(mOfferContainer, view)
                )
                return
            }
            var offerInfo: CentralControlDo.OfferInfo? = null
            val rowViewHolder: IRowViewHolder<*>? =
                mOfferContainer.mImageMarqueeTimeContainer.rowViewHolder
            // A missing holder, or one of another type, leaves the value null, and the helper is
            // still called with the nulls.
            if (rowViewHolder != null && rowViewHolder is ImageRowViewHolder) {
                offerInfo = rowViewHolder.obtainData()
            }
            var item: CentralControlDo.Item? = null
            val rowViewHolder1: IRowViewHolder<*>? =
                mOfferContainer.mDescriptionMarqueeTimeContainer.rowViewHolder
            if (rowViewHolder1 != null && rowViewHolder1 is DescriptionRowViewHolder) {
                item = rowViewHolder1.obtainData()
            }
            CentralControlHelper.dealPartClick(mOfferContainer.mTrackInfo, item, offerInfo)
        }
    }

    /**
     * Mode last passed to updateData; false until then.
     */
    var mIsDoubleColumn = false
    var mTrackInfo: TrackInfoDo? = null

    /**
     * Pixel side lengths of the square image container, fixed at construction. The 58dp size is
     * used for three-column and the initial layout. The 79dp size is used for double-column, where
     * it matches the 79dp right-area width.
     */
    val mSmallImageScale = DxMeasureUtils.dpToPixel(58.0f)
    val mBigImageScale = DxMeasureUtils.dpToPixel(79.0f)

    var tvTitle: TextView
    var mContentContainer: ConstraintLayout
    var mDescriptionMarqueeTimeContainer: DescriptionMarqueeTimeContainer
    val mRightArea: FrameLayout
    var mImageMarqueeTimeContainer: ImageMarqueeTimeContainer
    var mBenefitMarqueeTimeContainer: BenefitMarqueeTimeContainer
    var mTitleContainer: LinearLayout

    /**
     * Views must be looked up before initSize, which edits their layout params. Each cast throws
     * ClassCastException if the layout file changes a view's type.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.central_control_double_column_container, this)
        tvTitle = findViewById(R.id.tv_central_control_title) as TextView
        mContentContainer = findViewById(R.id.central_control_content_container) as ConstraintLayout
        mDescriptionMarqueeTimeContainer =
            findViewById(R.id.description_marquee_time_container) as DescriptionMarqueeTimeContainer
        mRightArea = findViewById(R.id.right_area) as FrameLayout
        mImageMarqueeTimeContainer =
            findViewById(R.id.image_marquee_time_container) as ImageMarqueeTimeContainer
        mBenefitMarqueeTimeContainer =
            findViewById(R.id.benefit_marquee_time_container) as BenefitMarqueeTimeContainer
        mTitleContainer = findViewById(R.id.central_control_title_layout) as LinearLayout

        initSize()
    }

    /**
     * Default content sizing at construction. It applies the double-column container margins but
     * the small 58dp image, so the card shows a mixed look until updateData picks a mode. The
     * description's 56dp width and 27dp top margin are set only here and are not changed by either
     * mode.
     */
    private fun initContentArea() {
        if (InstrumentAPI.support(surgeonFlag, "21")) {
            surgeonFlag!!.`surgeon$dispatch`("21", arrayOf<Any>(this))
            return
        }
        resetDoubleColumnContainerSize()

        val layoutParams: ViewGroup.LayoutParams = mDescriptionMarqueeTimeContainer.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).width = DxMeasureUtils.dpToPixel(56.0f)
        layoutParams.topMargin = DxMeasureUtils.dipToPixel(27.0f)
        mDescriptionMarqueeTimeContainer.layoutParams = layoutParams

        var layoutParams2: ViewGroup.LayoutParams = mImageMarqueeTimeContainer.layoutParams
        (layoutParams2 as FrameLayout.LayoutParams).width = mSmallImageScale
        layoutParams2.height = mSmallImageScale
        mImageMarqueeTimeContainer.layoutParams = layoutParams2
        layoutParams2 = mBenefitMarqueeTimeContainer.layoutParams
        (layoutParams2 as FrameLayout.LayoutParams).height = DxMeasureUtils.dpToPixel(16.0f)
        mBenefitMarqueeTimeContainer.layoutParams = layoutParams2
    }

    /**
     * Runs once from init; the title area is sized first, then the content area.
     */
    private fun initSize() {
        if (InstrumentAPI.support(surgeonFlag, "20")) {
            surgeonFlag!!.`surgeon$dispatch`("20", arrayOf<Any>(this))
            return
        }
        initTitleArea()
        initContentArea()
    }

    private fun initTitleArea() {
        if (InstrumentAPI.support(surgeonFlag, "22")) {
            surgeonFlag!!.`surgeon$dispatch`("22", arrayOf<Any>(this))
            return
        }
        // Size is given in raw pixels, so the DxMeasureUtils conversion decides it rather than the
        // system font scale.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(14.0f).toFloat())
        tvTitle.getPaint().setFakeBoldText(true)

        var layoutParams: ViewGroup.LayoutParams? = mTitleContainer.getLayoutParams()
        layoutParams = layoutParams as FrameLayout.LayoutParams
        // This 10dp margin matches the double-column branch of updateData and the content
        // container's left margin, so title and content line up.
        layoutParams.leftMargin = DxMeasureUtils.dipToPixel(10.0f)
        mTitleContainer.setLayoutParams(layoutParams)
        mTitleContainer.setPadding(0, DxMeasureUtils.dipToPixel(8.0f), 0, 0)
    }


    /**
     * 两列的样式布局
     */
    private fun resetDoubleColumnContainerSize() {
        // Only the content container's outer margins change: top 8dp, left 10dp, bottom 2dp.
        if (InstrumentAPI.support(surgeonFlag, "23")) {
            surgeonFlag!!.`surgeon$dispatch`("23", arrayOf<Any>(this))
            return
        }
        val layoutParams: ViewGroup.LayoutParams = mContentContainer.layoutParams
        val cParams: FrameLayout.LayoutParams = layoutParams as FrameLayout.LayoutParams
        cParams.topMargin = DxMeasureUtils.dipToPixel(8.0f)
        cParams.leftMargin = DxMeasureUtils.dipToPixel(10.0f)
        cParams.bottomMargin = DxMeasureUtils.dipToPixel(2.0f)

        mContentContainer.setLayoutParams(cParams)
    }

    /**
     * Three-column counterpart used by updateData; it differs only in the 8dp left margin, which
     * matches the 8dp title margin set in that branch.
     */
    private fun resetThreeColumnContainerSize() {
        if (InstrumentAPI.support(surgeonFlag, "24")) {
            surgeonFlag!!.`surgeon$dispatch`("24", arrayOf<Any>(this))
            return
        }
        val layoutParams: ViewGroup.LayoutParams = mContentContainer.layoutParams
        val cParams: FrameLayout.LayoutParams = layoutParams as FrameLayout.LayoutParams
        cParams.topMargin = DxMeasureUtils.dipToPixel(8.0f)
        cParams.leftMargin = DxMeasureUtils.dipToPixel(8.0f)
        cParams.bottomMargin = DxMeasureUtils.dipToPixel(2.0f)

        mContentContainer.setLayoutParams(cParams)
    }

    /**
     * Reports header exposure with whatever mTrackInfo holds, which is null before the first
     * non-null bind.
     */
    fun dealExposeHelder() {
        if (InstrumentAPI.support(surgeonFlag, "28")) {
            surgeonFlag!!.`surgeon$dispatch`("28", arrayOf<Any>(this))
            return
        }
        CentralControlHelper.dealHeaderExpose(mTrackInfo)
    }

    /**
     * Collects the shown rows the same way as dispatchPartClick but reports an exposure instead of
     * a click. Because it reads the currently shown holders, it must run after the containers have
     * moved to a new index.
     */
    fun dealExposePart() {
        if (InstrumentAPI.support(surgeonFlag, "29")) {
            surgeonFlag!!.`surgeon$dispatch`("29", arrayOf<Any>(this))
            return
        }
        var offerInfo: CentralControlDo.OfferInfo? = null
        val rowViewHolder: IRowViewHolder<*>? = mImageMarqueeTimeContainer.rowViewHolder
        if (rowViewHolder != null && rowViewHolder is ImageRowViewHolder) {
            offerInfo = rowViewHolder.obtainData()
        }
        var item: CentralControlDo.Item? = null
        val rowViewHolder1: IRowViewHolder<*>? =
            mDescriptionMarqueeTimeContainer.rowViewHolder
        if (rowViewHolder1 != null && rowViewHolder1 is DescriptionRowViewHolder) {
            item = rowViewHolder1.obtainData()
        }
        CentralControlHelper.dealPartExpose(mTrackInfo, item, offerInfo)
    }

    /**
     * All three containers get the same index, so description, image and benefit stay on the same
     * entry. Exposure is reported afterwards so it sees the new rows.
     */
    fun showFirst(index: Int) {
        if (InstrumentAPI.support(surgeonFlag, "26")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "26",
                arrayOf<Any>(this, index)
            )
            return
        }
        mDescriptionMarqueeTimeContainer.showFirst(index)
        mImageMarqueeTimeContainer.showFirst(index)
        mBenefitMarqueeTimeContainer.showFirst(index)
        dealExposePart()
    }

    /**
     * Same order as showFirst, used when advancing the rotation.
     */
    fun showNext(index: Int) {
        if (InstrumentAPI.support(surgeonFlag, "27")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "27",
                arrayOf<Any>(this, index)
            )
            return
        }
        mDescriptionMarqueeTimeContainer.showNext(index)
        mImageMarqueeTimeContainer.showNext(index)
        mBenefitMarqueeTimeContainer.showNext(index)
        dealExposePart()
    }

    /**
     * A null ccd only records the mode; track info, title, sizes, container data and listeners
     * keep their earlier values.
     */
    fun updateData(mIsDoubleColumn: Boolean, ccd: CentralControlDo?) {
        if (InstrumentAPI.support(surgeonFlag, "25")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "25",
                arrayOf<Any?>(this, java.lang.Boolean.valueOf(mIsDoubleColumn), ccd)
            )
            return
        }
        this.mIsDoubleColumn = mIsDoubleColumn
        if (ccd != null) {
            mTrackInfo = ccd.trackInfo
            tvTitle.setText(ccd.title)

            // Double-column: title and content left margins of 10dp, a right area 79dp wide with
            // an 8dp top and 10dp right margin, and a 79dp image that fills the area's width.
            // Three-column: 8dp left margins, a right area 68dp wide placed 26dp down and 5dp from
            // the right, and a 58dp image inside it.
            if (mIsDoubleColumn) {
                resetDoubleColumnContainerSize()

                var layoutParams: ViewGroup.LayoutParams? = mTitleContainer.layoutParams
                layoutParams = layoutParams as FrameLayout.LayoutParams
                layoutParams.leftMargin = DxMeasureUtils.dipToPixel(10.0f)
                mTitleContainer.layoutParams = layoutParams
                mTitleContainer.setPadding(0, DxMeasureUtils.dipToPixel(8.0f), 0, 0)

                var layoutParams2: ViewGroup.LayoutParams = mRightArea.layoutParams
                // ConstraintLayout params mean the right area must sit directly in a
                // ConstraintLayout, otherwise this cast throws.
                layoutParams2 = layoutParams2 as ConstraintLayout.LayoutParams
                layoutParams2.rightMargin = DxMeasureUtils.dpToPixel(10.0f)
                layoutParams2.topMargin = DxMeasureUtils.dpToPixel(8.0f)
                layoutParams2.width = DxMeasureUtils.dpToPixel(79.0f)
                mRightArea.layoutParams = layoutParams2

                layoutParams2 = mImageMarqueeTimeContainer.layoutParams
                (layoutParams2 as FrameLayout.LayoutParams).width = mBigImageScale
                layoutParams2.height = mBigImageScale
                mImageMarqueeTimeContainer.layoutParams = layoutParams2

            } else {
                resetThreeColumnContainerSize()

                var layoutParams2: ViewGroup.LayoutParams? = mTitleContainer.layoutParams
                layoutParams2 = layoutParams2 as FrameLayout.LayoutParams
                layoutParams2.leftMargin = DxMeasureUtils.dipToPixel(8.0f)
                mTitleContainer.layoutParams = layoutParams2
                mTitleContainer.setPadding(0, DxMeasureUtils.dipToPixel(8.0f), 0, 0)

                var layoutParams3: ViewGroup.LayoutParams? = mRightArea.layoutParams
                layoutParams3 = layoutParams3 as ConstraintLayout.LayoutParams
                layoutParams3.rightMargin = DxMeasureUtils.dpToPixel(5.0f)
                layoutParams3.topMargin = DxMeasureUtils.dpToPixel(26.0f)
                layoutParams3.width = DxMeasureUtils.dpToPixel(68.0f)
                mRightArea.layoutParams = layoutParams3

                layoutParams3 = mImageMarqueeTimeContainer.layoutParams
                (layoutParams3 as FrameLayout.LayoutParams).width = mSmallImageScale
                layoutParams3.height = mSmallImageScale
                mImageMarqueeTimeContainer.layoutParams = layoutParams3
            }

            // Children receive the data only after this view's sizes are set, each with the same
            // mode flag.
            mDescriptionMarqueeTimeContainer.updateData(mIsDoubleColumn, ccd)
            mImageMarqueeTimeContainer.updateData(mIsDoubleColumn, ccd)
            mBenefitMarqueeTimeContainer.updateData(mIsDoubleColumn, ccd)

            // Listeners are replaced on each bind. The header listener keeps this ccd, while the
            // part listener reads mTrackInfo and the shown rows when clicked.
            mTitleContainer.setOnClickListener { view -> dispatchHeaderClick(ccd, view) }
            mContentContainer.setOnClickListener { view -> dispatchPartClick(this, view) }
            // Header exposure fires once per non-null bind, after mTrackInfo is updated; part
            // exposure comes from showFirst and showNext instead.
            dealExposeHelder()
        }
    }
}
