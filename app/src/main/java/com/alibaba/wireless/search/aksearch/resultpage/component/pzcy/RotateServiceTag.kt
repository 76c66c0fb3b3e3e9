/*
 * Shows a horizontal row of service tags built from a JSON array, each tag an icon with optional
 * text. setData passes the array to the adapter, which copies its elements into its own array and
 * redraws every row. Each row is inflated from a layout and filled by the view holder from one
 * JSON object's icon and text fields. The decoration spaces rows after the first 2dp apart.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.pzcy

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
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.util.DisplayUtil

class RotateServiceTag @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): RecyclerView(context, attrs) {
    private val mAdapter = ServiceTagAdapter(context)

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = mAdapter
        addItemDecoration(PageIteratorDecoration())
    }

    /**
     * Replaces all tags at once; passing an empty array clears the row.
     */
    fun setData(data: JSONArray) {
        mAdapter.updateData(data)
    }

    class PageIteratorDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position != 0) {
                outRect.left = DisplayUtil.dipToPixel(2f)
            }
        }
    }

    class ServiceTagAdapter(private val mContext: Context, private var models: JSONArray = JSONArray()): RecyclerView.Adapter<ServiceTagViewHolder>() {

        fun updateData(data: JSONArray) {
            // Clears before copying, so repeated calls replace the tags rather than append to
            // them, and the caller's array itself is not kept.
            models.clear()
            models.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ServiceTagViewHolder {
            // Inflated against the parent without attaching, so the RecyclerView adds the row
            // itself and the layout params come from the parent.
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_rotate_service_tag, viewGroup, false)
            return ServiceTagViewHolder(view)
        }

        override fun getItemCount(): Int {
            return models.size
        }

        override fun onBindViewHolder(holder: ServiceTagViewHolder, position: Int) {
            models.isEmpty()
            holder.bindData(models.getJSONObject(position))
        }
    }

    class ServiceTagViewHolder(private val mItemView: View): RecyclerView.ViewHolder(mItemView) {
        private val mIvServiceTagIcon: AlibabaImageView = mItemView.findViewById(R.id.iv_service_tag_icon)
        private val mIvServiceTagDesc: TextView = mItemView.findViewById(R.id.tv_service_tag_desc)
        /**
         * Looked up once per holder; when it is null, icons are not loaded but the text still
         * shows.
         */
        private val imageService = ServiceManager.get<ImageService>(ImageService::class.java)

        fun bindData(itemData: JSONObject?) {
            // Hidden first because holders are recycled and may still show text from an earlier
            // item.
            mIvServiceTagDesc.visibility = GONE
            // A null item or a missing icon field passes an empty string to the image service.
            imageService?.bindImage(mIvServiceTagIcon, itemData?.getString("icon") ?: "")
            // Text appears only when the text field is non-empty; a null item or missing field
            // leaves it hidden.
            if ((itemData?.getString("text") ?: "").length > 0) {
                mIvServiceTagDesc.visibility = VISIBLE
                mIvServiceTagDesc.text = itemData?.getString("text") ?: ""
            }
        }
    }


}
