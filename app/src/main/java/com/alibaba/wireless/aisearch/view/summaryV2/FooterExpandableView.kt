/*
 * Shows a summary card with a header, a replaceable content view and a footer that toggles between
 * collapsed and expanded states. updateSummaryModel stores the model, fills the header and sets
 * initCount. addContentView installs the content, syncs it to the current state, and shows the
 * footer only when the content's list is longer than initCount. Tapping the footer flips
 * isExpanded, tells the content view, and swaps the footer label and icon. Call updateSummaryModel
 * before addContentView, because the visibility check uses whatever initCount holds at that
 * moment.
 */
package com.alibaba.wireless.aisearch.view.summaryV2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import service.ServiceLocator

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.SummaryBaseModel
import com.alibaba.wireless.aisearch.view.summary.IContentView
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

class FooterExpandableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    private var expandContainer: ConstraintLayout? = null
    private var expandTitleView: SummaryTitleView? = null
    private var expandContentView: FrameLayout? = null
    private var expandFooterView: LinearLayout? = null
    private var expandFooterTv: TextView? = null
    private var expandFooterIv: AlibabaImageView? = null
    private var contentView: IContentView? = null
    private var model: SummaryBaseModel? = null
    /**
     * Kept across addContentView calls and never reset by updateSummaryModel, so replaced content
     * opens in the same state.
     */
    private var isExpanded = false
    /**
     * Stays 0 until a model arrives, so before that any non-empty list shows the footer.
     */
    private var initCount: Int = 0


    init {
        val view = View.inflate(context, R.layout.ai_score_summary_v2_expand, this)
        expandContainer =
            view.findViewById<View>(R.id.summary_expand_view_container) as ConstraintLayout
        expandTitleView = view.findViewById<View>(R.id.summary_expand_title_view) as SummaryTitleView
        expandContentView = view.findViewById<View>(R.id.summary_expand_content_view) as FrameLayout
        expandFooterView = view.findViewById<View>(R.id.summary_expand_footer_view) as LinearLayout
        expandFooterTv = view.findViewById<View>(R.id.tv_summary_expand_footer) as TextView
        expandFooterIv = view.findViewById<View>(R.id.iv_summary_expand_footer) as AlibabaImageView
        // Footer clicks are the only place isExpanded changes. The content view is updated first,
        // then the footer follows the new state.
        expandFooterView?.setOnClickListener {

            isExpanded = !isExpanded
            contentView?.updateExpandState(context, isExpanded)
            updateFooterData()
        }
    }

    private fun updateFooterData() {
        // A hidden footer is not refreshed, so updateSummaryModel touches only the header when the
        // list is short.
        if (expandFooterView?.visibility == View.GONE) {
            return
        }
        if (isExpanded) {
            expandFooterTv?.also {
                // When expanded, the footer uses the collapse label and icon from moreInfo. If
                // moreInfo or the field is null, it falls back to a fixed label and an empty image
                // URL.
                it.text = model?.moreInfo?.collapseTitle?.let { title -> title } ?: "收起"
            }

            imageService.bindImage(
                expandFooterIv,
                model?.moreInfo?.collapseIcon?.let { imageUrl -> imageUrl } ?: "")

        } else {
            expandFooterTv?.also {
                // When collapsed, the footer uses the expand label and icon, with the same kind of
                // fallback.
                it.text = model?.moreInfo?.expandTitle?.let { title -> title } ?: "展开更多项"
            }
            imageService.bindImage(
                expandFooterIv,
                model?.moreInfo?.expandIcon?.let { imageUrl -> imageUrl } ?: ""
            )
        }
    }

    fun addContentView(view: IContentView?) {
        // Previous content is removed first, so the container holds at most one content view.
        expandContentView?.removeAllViews()
        contentView = view
        expandContentView?.addView(contentView?.onCreateView(context))
        contentView?.updateExpandState(context, isExpanded)

        // Example: with initialCount 3, a list of 5 shows the footer. A list of 3, or a null
        // content view counted as 0, hides it.
        if ((contentView?.getListSize() ?: 0) > initCount) {
            expandFooterView?.visibility = View.VISIBLE
            updateFooterData()
        } else {
            expandFooterView?.visibility = View.GONE
        }
    }

    fun updateSummaryModel(summaryModel: SummaryBaseModel) {
        this.model = summaryModel
        this.initCount = summaryModel.initialCount
        expandTitleView?.updateData(
            model?.title ?: "",
            model?.description ?: "",
            model?.scoreInfo
        )

        updateFooterData()
    }
}
