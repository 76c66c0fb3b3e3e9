package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.image.ImageService
import service.ServiceLocator

/**
 * Base holder of the filter pop-up rows: inflates the row's layout (not attached; the list attaches
 * it) and looks its views up by id, keeping each one found.
 */
open class ViewHolder(context: Context?, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?) = apply { getView<TextView>(viewId).text = text }

    /** Loads the picture at url into the ImageView; a null url leaves the view as it is. */
    fun setImage(@IdRes viewId: Int, url: String?) = apply {
        if (url != null) {
            ServiceLocator.get(ImageService::class.java)?.bindImage(getView<ImageView>(viewId), url)
        }
    }

    fun visible(@IdRes viewId: Int) = apply { getView<View>(viewId).visibility = View.VISIBLE }

    fun visible(view: View?) = apply { view?.visibility = View.VISIBLE }

    fun gone(@IdRes viewId: Int) = apply { getView<View>(viewId).visibility = View.GONE }

    fun gone(view: View?) = apply { view?.visibility = View.GONE }
}
