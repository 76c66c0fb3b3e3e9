/*
 * A RecyclerView holder that inflates a layout and looks up child views by id. Each view it finds
 * is cached for later calls. Its setters all go through getView and return the holder, so calls
 * can be chained, for example setText(...).visible(...).
 */
package com.alibaba.mro.search.resultv2.widget.normaladapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.mro.search.resultv2.widget.extensions.gone
import com.alibaba.mro.search.resultv2.widget.extensions.inVisible
import com.alibaba.mro.search.resultv2.widget.extensions.load
import com.alibaba.mro.search.resultv2.widget.extensions.visible

/**
 * The layout is inflated with attachToRoot false, so the parent only supplies layout params and
 * the RecyclerView attaches the view itself.
 */
open class ViewHolder(val context: Context,
                 parent: ViewGroup,
                 @LayoutRes layoutId: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(context)
                .inflate(layoutId, parent, false)
) {
    /**
     * Maps a view id to the view found for it, so each id is searched in the item tree only once
     * per holder.
     */
    private val views = SparseArray<View>()

    /**
     * Checks the cache first, then falls back to findViewById and stores the hit. An id missing
     * from the layout throws IllegalArgumentException. The cast is unchecked, so asking for the
     * wrong view type fails with ClassCastException where the result is used.
     */
    fun <T : View> getView(viewId: Int): T {
        var view: View? = views[viewId]
        if (view == null) {
            view = itemView.findViewById(viewId)
            if (view == null) throw IllegalArgumentException("not found id")
            views.put(viewId, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence) = apply { getView<TextView>(viewId).text = text }
    fun setText(@IdRes viewId: Int, @StringRes resId: Int) = apply { getView<TextView>(viewId).text = context.getString(resId) }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, for example
     * one with no leading hash.
     */
    fun setTextColor(@IdRes viewId: Int, colorStr: String) = apply { getView<TextView>(viewId).setTextColor(Color.parseColor(colorStr)) }
    fun setTextColor(@IdRes viewId: Int, @ColorRes colorRes: Int) = apply { getView<TextView>(viewId).setTextColor(context.resources.getColor(colorRes)) }

    fun setBackgroundResource(@IdRes viewId: Int, @DrawableRes resId: Int) = apply { getView<View>(viewId).background = context.resources.getDrawable(resId) }

    fun setBackgroundColor(@IdRes viewId: Int, colorStr: String) = apply { getView<View>(viewId).setBackgroundColor(Color.parseColor(colorStr)) }

    fun setBackgroundDrawable(@IdRes viewId: Int, drawable: Drawable?) = apply { getView<View>(viewId).background = drawable }

    /**
     * Switches between the default bold and the default typeface, so any custom font on the view
     * is replaced.
     */
    fun setTextBold(@IdRes viewId: Int, bold: Boolean) = apply { getView<TextView>(viewId).typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT }


    fun setTag(@IdRes viewId: Int, tag: Any?) = apply { getView<View>(viewId).tag = tag }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes resId: Int) = apply { getView<ImageView>(viewId).setImageResource(resId) }

    /**
     * Delegates to the ImageView load extension, which hands the URL to the app's ImageService.
     */
    fun setImage(@IdRes viewId: Int, url: String) = apply { getView<ImageView>(viewId).load(url) }

    fun gone(@IdRes viewId: Int) = apply { getView<View>(viewId).gone() }
    /**
     * The View overloads act on the given view directly and skip the id lookup and cache.
     */
    fun gone(view: View) = apply { view.gone() }

    fun inVisible(@IdRes viewId: Int) = apply { getView<View>(viewId).inVisible() }
    fun inVisible(view: View) = apply { view.inVisible() }

    fun visible(@IdRes viewId: Int) = apply { getView<View>(viewId).visible() }
    fun visible(view: View) = apply { view.visible() }

    /**
     * The lambda receives the view looked up by id, which is the view that was clicked.
     */
    fun setClickListener(@IdRes viewId: Int, f: (v: View) -> Unit) = apply {
        val view = getView<View>(viewId)
        view.setOnClickListener { f.invoke(view) }
    }

    fun setClickListener(@IdRes viewId: Int, onClickListener: View.OnClickListener) =
            apply { getView<View>(viewId).setOnClickListener(onClickListener) }

    /**
     * Each id gets its own listener passing its own view to f. An unknown id throws partway
     * through, and the ids before it keep their listeners.
     */
    fun setClickListener(viewIds: Array<Int>, f: (v: View) -> Unit) =
            apply {
                viewIds.forEach {
                    val view = getView<View>(it)
                    view.setOnClickListener { f.invoke(view) }
                }
            }

    fun setClickListener(viewIds: Array<Int>, onClickListener: View.OnClickListener) =
            apply { viewIds.forEach { getView<View>(it).setOnClickListener(onClickListener) } }
}
