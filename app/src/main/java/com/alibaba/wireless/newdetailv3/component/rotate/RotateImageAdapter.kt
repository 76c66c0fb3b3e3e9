/*
 * Shows a list of image strings as a repeating strip by reporting ten times the real count and
 * folding each adapter position back onto the list in getItem. The list is held by ListAdapter and
 * diffed with StringDiffCallback. onBindViewHolder binds each holder with the stored alpha and
 * wires clicks to the click owner. setAlpha and setClickOwner only store values, so rows already
 * bound keep their old alpha until they are bound again.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R

class RotateImageAdapter : ListAdapter<String, RecyclerView.ViewHolder>(StringDiffCallback()) {

    private var clickOwner: ItemClickOwner? = null
    private var alpha: Float = 1.0f

    fun setClickOwner(clickOwner: ItemClickOwner?) {
        this.clickOwner = clickOwner
    }

    fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    fun getRealCount(): Int {
        return super.getItemCount()
    }

    // Reports ten times the real count so the items repeat
    override fun getItemCount(): Int {
        return getRealCount() * 10
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_newd_rotate_image_view,
            parent, false)

        return BlurBackgroundViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BlurBackgroundViewHolder

        getItem(position)?.let {
            holder.bindImage(alpha, it)
            // The listener gets the adapter position, not the list index: with 3 images, position
            // 7 shows image 1, but onItemClick receives 7.
            holder.itemView.setOnClickListener { clickOwner?.onItemClick(position) }
            holder.itemView.setOnLongClickListener {
                clickOwner?.onItemLongClick(position)
                true
            }
        }
    }

    /**
     * Folds a position onto the list: with 4 images, position 9 maps to 9 % 4 = 1. An empty list
     * gives null, so onBindViewHolder binds nothing.
     */
    override fun getItem(position: Int) : String? {
        val realCount = getRealCount()
        return when(realCount){
            0 -> null
            1 -> currentList[0]
            else -> {
                val realPosition = position % realCount
                // A negative position would give a negative remainder; it yields null rather than
                // an index error.
                if(realPosition >= 0) {
                    currentList[realPosition]
                } else {
                    null
                }
            }
        }
    }
}
