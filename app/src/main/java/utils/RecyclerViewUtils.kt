package utils

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Helpers for the lists and views of the AI search cards: showing and hiding, and giving a list
 * its layout and adapter. A list that is reset has no adapter and is hidden; prepare shows it
 * again before the next bind.
 */
object RecyclerViewUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun reset(recyclerView: RecyclerView) {
        recyclerView.adapter = null
        hide(recyclerView)
    }

    @JvmStatic
    fun prepare(recyclerView: RecyclerView) {
        show(recyclerView)
    }

    /** A grid of spanCount columns showing adapter. */
    @JvmStatic
    fun bind(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>, spanCount: Int) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        recyclerView.adapter = adapter
    }

    /** Shows the list, laid out horizontally unless it already has a layout manager. */
    @JvmStatic
    fun prepareForAdapter(recyclerView: RecyclerView) {
        show(recyclerView)
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    @JvmStatic
    fun setup(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /** Shows the animation view before an animation is set on it and played. */
    @JvmStatic
    fun initLottie(view: View) {
        show(view)
    }
}
