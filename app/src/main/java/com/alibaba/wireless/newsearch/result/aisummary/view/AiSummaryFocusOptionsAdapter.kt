/*
 * Shows focus options as rows of an image and text. setItems replaces the whole list and rebinds
 * every row. Each bind loads the item's image through an ImageService obtained from
 * ServiceLocator, or shows a bundled icon when the URL is blank. A row is enabled and clickable
 * only when its item has a non-null action, and a click passes the item to the constructor
 * callback.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption
import service.ServiceLocator

internal class AiSummaryFocusOptionsAdapter(
    private val onItemClick: (AiSummaryOption.Focus) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<AiSummaryOption.Focus> = emptyList()

    fun setItems(newItems: List<AiSummaryOption.Focus>) {
        items = newItems
        // There is no diffing: every visible row is rebound after each call.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = android.view.LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ai_summary_focus_option, parent, false)
        return OptionViewHolder(
            rootView = view,
            imageView = view.findViewById<View>(R.id.ai_summary_focus_option_image) as AlibabaImageView,
            textView = view.findViewById<View>(R.id.ai_summary_focus_option_text) as TextView,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val optionHolder = holder as OptionViewHolder
        val item = items[position]
        val hasImage = item.imageUrl.isBlank().not()
        val isEnabled = item.action != null
        // Holders are recycled across items, so visibility and alpha are reset on every bind.
        optionHolder.imageView.visibility = View.VISIBLE
        optionHolder.textView.text = item.text
        if (hasImage) {
            // If the service lookup fails, the result is null and the image binding is skipped for
            // this row.
            getImageService()?.bindImage(
                optionHolder.imageView,
                item.imageUrl,
            )
        } else {
            optionHolder.imageView.setImageResource(R.drawable.ai_summary_focus_option_icon)
        }
        optionHolder.rootView.isEnabled = isEnabled
        optionHolder.rootView.alpha = 1.0f
        optionHolder.rootView.contentDescription = item.text
        // Passing null when the row is disabled drops any listener left from an item this holder
        // showed earlier.
        optionHolder.rootView.setOnClickListener(
            if (isEnabled) {
                View.OnClickListener { view ->
                    onItemClick(item)
                }
            } else {
                null
            },
        )
    }

    /**
     * Any exception from the lookup is swallowed, and the result is null.
     */
    private fun getImageService(): ImageService? {
        return try {
            ServiceLocator.get(ImageService::class.java)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Holds the views found once in onCreateViewHolder so binds skip repeated lookups.
     */
    class OptionViewHolder(
        val rootView: View,
        val imageView: com.alibaba.wireless.image.fresco.view.AlibabaImageView,
        val textView: TextView,
    ) : RecyclerView.ViewHolder(rootView)
}
