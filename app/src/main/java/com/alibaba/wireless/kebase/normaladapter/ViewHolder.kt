/*
 * Wraps one inflated RecyclerView item layout and caches its child views by id the first time
 * getView finds them. Every setter finds its target through getView and returns this, so calls can
 * be chained in one bind expression. The overloads that take a View skip the lookup and act on the
 * passed view directly. An id that is missing from the item layout throws IllegalArgumentException
 * from getView, so every setter that takes an id fails the same way.
 */
package com.alibaba.wireless.kebase.normaladapter

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.kebase.extensions.load
import com.alibaba.wireless.kebase.extensions.gone
import com.alibaba.wireless.kebase.extensions.inVisible
import com.alibaba.wireless.kebase.extensions.visible

/**
 * The layout is inflated with attachToRoot false, so parent only supplies layout params and
 * RecyclerView attaches the item itself.
 */
class ViewHolder(val context: Context, parent: ViewGroup, layoutId: Int) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(layoutId, parent, false)
) {
    /**
     * Maps view id to the found child for the life of this holder, so rebinding a recycled holder
     * does not search the tree again.
     */
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        views.get(viewId)?.let {
            return it as T
        }

        return itemView.findViewById<View>(viewId)?.also {
            views.put(viewId, it)
        } as? T ?: throw IllegalArgumentException("not found id")
    }

    fun setText(viewId: Int, text: CharSequence): ViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    fun setText(viewId: Int, resId: Int): ViewHolder {
        getView<TextView>(viewId).text = context.getString(resId)
        return this
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on a string it cannot parse.
     */
    fun setTextColor(viewId: Int, colorStr: String): ViewHolder {
        getView<TextView>(viewId).setTextColor(Color.parseColor(colorStr))
        return this
    }

    fun setTextColor(viewId: Int, colorRes: Int): ViewHolder {

        // colorRes is a resource id resolved through context resources, unlike the String overload
        // that parses a literal.
        getView<TextView>(viewId).setTextColor(context.resources.getColor(colorRes))
        return this
    }

    fun setBackgroundResource(viewId: Int, resId: Int): ViewHolder {
        getView<View>(viewId).setBackground(context.resources.getDrawable(resId))
        return this
    }

    fun setBackgroundColor(viewId: Int, colorStr: String): ViewHolder {
        getView<View>(viewId).setBackgroundColor(Color.parseColor(colorStr))
        return this
    }

    fun setTag(viewId: Int, tag: Any?): ViewHolder {
        getView<View>(viewId).setTag(tag)
        return this
    }

    fun setImageResource(viewId: Int, resId: Int): ViewHolder {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }

    /**
     * Loading is delegated to the load extension imported for ImageView.
     */
    fun setImage(viewId: Int, url: String): ViewHolder {
        getView<ImageView>(viewId).load(url)
        return this
    }

    fun gone(viewId: Int): ViewHolder {
        getView<View>(viewId).gone()
        return this
    }

    /**
     * Acts on the given view directly, so it also works for views outside itemView and leaves the
     * cache untouched.
     */
    fun gone(view: View): ViewHolder {
        view.gone()
        return this
    }

    fun inVisible(viewId: Int): ViewHolder {
        getView<View>(viewId).inVisible()
        return this
    }

    fun inVisible(view: View): ViewHolder {
        view.inVisible()
        return this
    }

    fun visible(viewId: Int): ViewHolder {
        getView<View>(viewId).visible()
        return this
    }

    fun visible(view: View): ViewHolder {
        view.visible()
        return this
    }

    fun setClickListener(viewId: Int, f: (View) -> Unit): ViewHolder {
        val view = getView<View>(viewId)
        // The lambda captures the view found here, so f always receives this view.
        view.setOnClickListener { f(view) }
        return this
    }

    fun setClickListener(viewId: Int, onClickListener: View.OnClickListener): ViewHolder {
        val view = getView<View>(viewId)
        view.setOnClickListener(onClickListener)
        return this
    }

    /**
     * Every id in the array gets the same listener instance; any missing id throws partway
     * through, after earlier ids were already set.
     */
    fun setClickListener(viewIds: Array<Int>, onClickListener: View.OnClickListener): ViewHolder {
        viewIds.forEach {
            val view = getView<View>(it)
            view.setOnClickListener(onClickListener)
        }
        return this
    }

    fun setClickListener(viewIds: Array<Int>, f: (View) -> Unit): ViewHolder {
        viewIds.forEach {
            val view = getView<View>(it)
            view.setOnClickListener { f(view) }
        }
        return this
    }
}
