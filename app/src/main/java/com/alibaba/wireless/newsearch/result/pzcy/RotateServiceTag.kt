/*
 * Shows a horizontal row of service tags built from a JSONArray of objects. setData copies the
 * array into ServiceTagAdapter, which inflates one item layout per tag. ServiceTagViewHolder binds
 * each object: its "icon" string goes to the ImageService found through ServiceLocator, and its
 * "text" appears only when non-empty. ServiceTagSpacingDecoration adds a 2 dp gap before every tag
 * except the first.
 */
package com.alibaba.wireless.newsearch.result.pzcy

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.SafeRecyclerView
import service.ServiceLocator

class RotateServiceTag(context: Context, attrs: AttributeSet? = null): SafeRecyclerView(context, attrs) {

    private val mAdapter: ServiceTagAdapter = ServiceTagAdapter(context)

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = mAdapter
        addItemDecoration(ServiceTagSpacingDecoration())
    }

    /**
     * The elements are copied into the adapter's own array. Later changes to the caller's array do
     * not show until setData is called again.
     */
    fun setData(array: JSONArray) {
        mAdapter.updateData(array)
    }

    class ServiceTagSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only positions other than 0 get a left offset, so spacing appears between tags only.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = DensityUtil2.dp2px(2f)
            }
        }
    }

    class ServiceTagAdapter(val context: Context): RecyclerView.Adapter<ServiceTagViewHolder>() {

        /**
         * The adapter's own array. It is refilled only by updateData, and its size is the item
         * count.
         */
        val items = JSONArray()

        fun updateData(array: JSONArray) {
            items.clear()
            items.addAll(array)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceTagViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_rotate_service_tag, parent, false)
            return ServiceTagViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ServiceTagViewHolder, position: Int) {
            items.isNullOrEmpty()
            // bind accepts a null object. A missing object binds an empty icon string and keeps
            // the text hidden.
            holder.bind(items.getJSONObject(position))
        }
    }

    class ServiceTagViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        val iconView: AlibabaImageView = rootView.findViewById<View>(R.id.iv_service_tag_icon) as AlibabaImageView
        val descView: TextView = rootView.findViewById<View>(R.id.tv_service_tag_desc) as TextView
        /**
         * Looked up once per view holder. If no ImageService is registered, the icon is never
         * bound.
         */
        val imageService: ImageService? = ServiceLocator.get(ImageService::class.java)

        fun bind(json: JSONObject?) {
            // Holders are reused, so the text is hidden first. Otherwise a holder that showed text
            // for an earlier tag would keep it visible for a tag with no text.
            descView.setVisibility(View.GONE)
            imageService?.let {
                // A missing object or missing "icon" key passes an empty string to bindImage.
                it.bindImage(iconView, json?.getString("icon") ?: "")
            }
            // For example, {"text":"A"} shows "A", while an empty or missing "text" leaves the
            // description hidden.
            if ((json?.getString("text") ?: "").isNotEmpty()) {
                descView.setVisibility(View.VISIBLE)
                descView.setText(json?.getString("text") ?: "")
            }
        }
    }

}
