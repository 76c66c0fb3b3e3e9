/*
 * Base RecyclerView adapter over a list the caller supplies: subclasses give the layout for each
 * view type and fill each row, and this class creates the holders, reads rows by position and
 * takes the item count from items.
 */
package app.adapter2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.workbench.util.ktTool.normaladapter.ViewHolder

/**
 * description：列表适配器
 */
abstract class BaseListAdapter2<T>(val items: ArrayList<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, so reading it before the first holder is created
     * throws.
     */
    lateinit var context: Context

    /**
     * 子布局Layout
     */
    abstract fun getLayoutId(viewType: Int): Int
    /*** 绑定数据，和布局控件*/
    abstract fun bindItem(holder: ViewHolder, item: T, position: Int)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return ViewHolder(context, getLayoutId(viewType), parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ViewHolder, items[position], position)
    }

    /**
     * Empties the shared list without notifying the adapter, so the caller must refresh the view.
     */
    fun clear() {
        items.clear()
    }
}
