/*
 * Shows history cover images with their click rates and keeps one row marked as the current cover.
 * setData replaces the list and rebinds every row, and binding applies each item's isSelected
 * flag. A click on a holder's root view comes back to the adapter as onItemClick. The adapter then
 * selects the clicked holder, resets the holder it tracked in mLastSelectedViewHolder, and passes
 * the row's data to itemCallback. Clicks never change the items' isSelected values, so a rebind
 * restores every row to its item's flag.
 */
package com.alibaba.wireless.anchor.createlive.support

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

class HistoryCoverAdapter(private val itemCallback: IItemCallback) : RecyclerView.Adapter<HistoryCoverAdapter.HistoryCoverViewHolder>(), IOnItemClickListener {
  private val mItemList: MutableList<HistoryCoverBean> = mutableListOf()
  private val mImageService = ServiceManager.get<ImageService>(ImageService::class.java)

  /**
   * The holder that changeSelectState last made selected. It is null until the first selection and
   * may since have been rebound to another row.
   */
  private var mLastSelectedViewHolder: HistoryCoverViewHolder? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryCoverViewHolder {
    return HistoryCoverViewHolder.create(parent, this)
  }

  override fun onBindViewHolder(holder: HistoryCoverViewHolder, position: Int) {
    val data = mItemList[position]
    mImageService.bindImage(holder.mCoverImgView, data.coverUrl)

    // The rate is truncated by toInt, so 12.7 shows as 12%. A null rate prints as null. The span
    // starts at the index of the space, so the space itself is inside the highlighted range.
    val clickRate = "历史点击率 ${data.rate?.toInt()}%"
    // highlight the part after the last space (the rate value)
    holder.mClickRate.text = clickRate.setSpanOfBoldAndColor(
      clickRate.lastIndexOf(" "),
      clickRate.length,
      ContextCompat.getColor(holder.itemView.context, R.color.history_click_rate_text_light),
      Typeface.BOLD
    )
    // A null flag counts as not selected.
    val selected = data.isSelected ?: false
    // Binding a selected item also moves mLastSelectedViewHolder to this holder. Binding an
    // unselected item leaves that field unchanged.
    changeSelectState(selected, holder)
    // Stored so that a later click reports the item this holder currently shows.
    holder.mSourceData = data
  }

  override fun onItemClick(viewHolder: HistoryCoverViewHolder) {
    // A click on the row that is already selected returns here, so itemCallback does not fire
    // again.
    if (viewHolder.mRootView.isSelected) {
      return
    }
      viewHolder.mRootView.isSelected = true
    // Captured before changeSelectState replaces the field with the clicked holder.
    val lastSelectedViewHolder = mLastSelectedViewHolder
    changeSelectState(true, viewHolder)

    // Cleared after the new holder is selected; skipped when the old holder has been recycled onto
    // the clicked row.
    lastSelectedViewHolder?.takeIf { it !== viewHolder }?.let {
      changeSelectState(false, it)
    }
    // Passes null if the holder was never bound.
    itemCallback.onItem(viewHolder.mSourceData)
  }

  /**
   * Sets the root's selected state and the description's colour and text. Only the selected case
   * records the holder as mLastSelectedViewHolder.
   */
  private fun changeSelectState(isSelected: Boolean, viewHolder: HistoryCoverViewHolder) {
    val context = viewHolder.itemView.context
    viewHolder.mRootView.isSelected = isSelected
    if (isSelected) {
      mLastSelectedViewHolder = viewHolder

      viewHolder.mSelectDescription.setTextColor(
        ContextCompat.getColor(context, R.color.history_item_purple)
      )
      viewHolder.mSelectDescription.text = context.getString(R.string.history_current_cover)
    } else {
      viewHolder.mSelectDescription.setTextColor(
        ContextCompat.getColor(context, R.color.history_cover_item_grey)
      )
      viewHolder.mSelectDescription.text = context.getString(R.string.history_ready_use)
    }
  }

  /**
   * Copies the elements into the adapter's own list, so later changes to the caller's list are not
   * seen until the next call.
   */
  fun setData(data: List<HistoryCoverBean>) {
    this.mItemList.clear()
    this.mItemList.addAll(data)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = mItemList.size

  /**
   * Looks up its four views once, when it is created, and reports clicks on the root view together
   * with itself.
   */
  class HistoryCoverViewHolder(itemView: View, onClickListener: IOnItemClickListener) : RecyclerView.ViewHolder(itemView) {
    var mSourceData : HistoryCoverBean?= null
    var mRootView: ConstraintLayout
    var mCoverImgView: ImageView
    var mClickRate: TextView
    var mSelectDescription: TextView

    init {
      mRootView = itemView.findViewById<View>(R.id.item_root) as ConstraintLayout
      mCoverImgView = itemView.findViewById<View>(R.id.cover_image) as ImageView
      mClickRate = itemView.findViewById<View>(R.id.click_rate) as TextView
      mSelectDescription = itemView.findViewById<View>(R.id.select_description) as TextView

      mRootView.setOnClickListener {
        onClickListener.onItemClick(this)
      }
    }

    companion object {
      fun create(parent: ViewGroup, itemClickListener: IOnItemClickListener): HistoryCoverViewHolder {
        // With attachToRoot false, the view is only inflated and RecyclerView attaches it later.
        val itemView = LayoutInflater.from(parent.context)
          .inflate(R.layout.recycler_item_history_cover, parent, false)
        return HistoryCoverViewHolder(itemView, itemClickListener)
      }
    }
  }
}
