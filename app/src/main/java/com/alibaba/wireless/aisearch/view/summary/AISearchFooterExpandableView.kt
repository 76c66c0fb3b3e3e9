/*
 * A frame layout that shows a summary title, a pluggable content view and a footer that toggles
 * between expanded and collapsed. updateSummaryModel stores the model and its initial item count,
 * and fills in the title. addContentView then attaches an IContentView and decides whether the
 * footer is shown. A footer click flips isExpanded, passes the new state to the content view and
 * refreshes the footer text and icon. Call updateSummaryModel before addContentView, because the
 * footer check compares the list size against initCount, which is still 0 until then.
 */
package com.alibaba.wireless.aisearch.view.summary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.SummaryBaseModel
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

import service.ServiceLocator

class AISearchFooterExpandableView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
  private var expandContainer: ConstraintLayout? = null
  private var expandTitleView: AISearchSummaryTitleView? = null
  private var expandContentView: FrameLayout? = null
  private var expandFooterView: LinearLayout? = null
  private var expandFooterTv: TextView? = null
  private var expandFooterIv: AlibabaImageView? = null
  /**
   * This state is shared by the click listener, addContentView and updateFooterData. It starts
   * collapsed and is kept when the content view is replaced.
   */
  private var isExpanded = false
  private var contentView: IContentView? = null
  /**
   * This is the number of items shown while collapsed. addContentView hides the footer when the
   * list is no larger than this.
   */
  private var initCount = 0
  private var model: SummaryBaseModel? = null

  init {
    val view = View.inflate(context, R.layout.ai_search_summary_expand, this)
    expandContainer = view.findViewById<View>(R.id.summary_expand_view_container) as ConstraintLayout
    expandTitleView = view.findViewById<View>(R.id.summary_expand_title_view) as AISearchSummaryTitleView
    expandContentView = view.findViewById<View>(R.id.summary_expand_content_view) as FrameLayout
    expandFooterView = view.findViewById<View>(R.id.summary_expand_footer_view) as LinearLayout
    expandFooterTv = view.findViewById<View>(R.id.tv_summary_expand_footer) as TextView
    expandFooterIv = view.findViewById<View>(R.id.iv_summary_expand_footer) as AlibabaImageView
    expandFooterView?.setOnClickListener {
      // The content view is updated before the footer, so the list and the label change together
      // on each tap.
      isExpanded = !isExpanded
      contentView?.updateExpandState(context, isExpanded)
      updateFooterData()
    }
  }

  fun updateSummaryModel(summaryModel: SummaryBaseModel) {
    model = summaryModel
    initCount = summaryModel.initialCount
    // 更新Title
    expandTitleView?.let {
      val title = model?.title ?: ""
      val description = model?.description ?: ""
      it.updateData(title, description, model?.scoreInfo)
    }
    updateFooterData()
  }

  private fun updateFooterData() {
    // 更新Footer
    if (expandFooterView?.visibility == View.GONE) {
      // Rebinding is skipped while the footer is hidden, which happens when addContentView found
      // nothing more to expand.
      return
    }
    if (isExpanded) {
      expandFooterTv?.text = model?.moreInfo?.collapseTitle ?: "收起"
      val icon = model?.moreInfo?.collapseIcon ?: ""
      imageService.bindImage(expandFooterIv, icon)
    } else {
      expandFooterTv?.text = model?.moreInfo?.expandTitle ?: "展开更多项"
      val icon = model?.moreInfo?.expandIcon ?: ""
      imageService.bindImage(expandFooterIv, icon)
    }
  }

  fun addContentView(contentView: IContentView?) {
    // 更新Content
    expandContentView?.removeAllViews()
    this.contentView = contentView
    val view = this.contentView?.onCreateView(context)
    expandContentView?.addView(view)
    // The current state is applied to the new view, so replacing the content keeps it expanded or
    // collapsed.
    this.contentView?.updateExpandState(context, isExpanded)

    // 点击逻辑
    if ((this.contentView?.getListSize() ?: 0) <= initCount) {
      // With initCount 3, a list of 3 items hides the footer and 4 items show it. A null content
      // view counts as 0 items.
      expandFooterView?.visibility = View.GONE
    } else {
      expandFooterView?.visibility = View.VISIBLE
      updateFooterData()
    }
  }
}
