/*
 * Shows search suggestions by name and passes a tapped suggestion's name to the click listener.
 * Each row keeps the name as a keyed tag on its container, and the row's root view routes clicks
 * to the adapter, which reads that tag back. Every view holder also loads one fixed icon through
 * the ImageService taken from ServiceLocator.
 */
package com.alibaba.wireless.buyerorder.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import service.ServiceLocator
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService

class SearchSuggestionAdapter(val items: ArrayList<SearchSuggestionItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {

    private var itemClickListener: ((result: String) -> Unit)? = null
    val imageService: ImageService = ServiceLocator.get(ImageService::class.java)


    fun setItemClickListener(itemClickListener: ((result: String) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun replaceItems(list : ArrayList<SearchSuggestionItem>) {
        // Removes through a copied list and keeps the same ArrayList instance, so the caller that
        // passed it in sees the change.
        items.removeAll(items.toList())
        items.addAll(list)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_search_suggestion_item, parent, false)
        // Attached once per created view, not on each bind, because the tag set in
        // onBindViewHolder carries the row's current data.
        view.setOnClickListener(this)
        return SearchSuggestionViewHolder(view);
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SearchSuggestionViewHolder

        holder.titleView.text = items[position].suggestionName
        // Stored under a resource id key, so it is kept apart from the view's plain tag.
        holder.container.setTag(R.id.search_suggestion_result, items[position].suggestionName)
    }

    override fun onClick(v: View?) {
        if (v === null) {
            return
        }
        itemClickListener?.invoke(v.getTag(R.id.search_suggestion_result).toString())
    }

    inner class SearchSuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val container: LinearLayout

        init {
            val imgView: ImageView = view.findViewById(R.id.ig_search_suggestion_item)
            this.titleView = view.findViewById(R.id.tv_search_suggestion_item)
            container = view.findViewById(R.id.search_suggestion_llt)
            // Runs once per holder, so recycled rows keep the icon without loading it again.
            imageService.bindImage(imgView, "https://img.cdn.example/imgextra/i2/O1CN01THEX6i1Wjts7DOVWL_!!6000000002825-2-tps-59-59.png");
        }
    }

}
