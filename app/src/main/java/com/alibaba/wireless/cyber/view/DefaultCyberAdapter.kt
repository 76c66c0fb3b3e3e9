/*
 * Renders a list of ItemModel entries in a RecyclerView, using component renderers looked up from
 * RendererRegistry by each protocol's realRenderType. getItemViewType caches each model's protocol
 * under its protocolType, and onCreateViewHolder turns the view type back into that key to fetch
 * the protocol and render a content view into a CyberItemContainerView. onBindViewHolder then has
 * the same renderer update that content view, reports exposure, and checks whether a nearby
 * load-more footer should fetch the next page through IPageLoader. Every created holder is
 * remembered so onDestroy can reach native content views.
 */
package com.alibaba.wireless.cyber.view

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.datatrack.ExposeHelper
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.viewTypeToProtocolType
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel
import com.alibaba.wireless.cyber.page.IPageLoader
import com.alibaba.wireless.cyber.renderer.INativeComponent
import app.cyber.render.RendererRegistry
import ui.page.PageRenderWrapper

class DefaultCyberAdapter(
    private val context: Context,
    private val componentRendererManager: RendererRegistry,
    private val pageLoader: IPageLoader
) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * The list getter returns this same instance, so callers can change the adapter's contents
     * directly, with no notify call made here.
     */
    private var itemModelList: ArrayList<ItemModel> = ArrayList()

    /**
     * Keyed by protocolType, not view type. Only the first protocol seen for a key is stored;
     * later models with the same key reuse it.
     */
    private val componentProtocolMap = HashMap<Int, ComponentProtocol>()

    /**
     * Holders are added on creation and read only by onDestroy.
     */
    private val viewHolderList = ArrayList<ItemViewHolder>()

    /**
     * Only content views that implement INativeComponent are notified. Containers whose rendering
     * failed have no content view and are skipped.
     */
    fun onDestroy() {
        for (holder in viewHolderList) {
            val content = holder.itemView.findViewById<View>(R.id.cyber_item_content)
            if (content is INativeComponent) {
                content.onDestroy(context)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        CyberLog.d("onBindViewHolder:$position")
        val itemView = holder.itemView
        if (itemView is CyberItemContainerView) {
            val containerView = itemView as CyberItemContainerView
            val model = itemModelList[position]
            holder.currentItemModel = model
            containerView.update(itemModelList[position])
            // Null when onCreateViewHolder could not render a view for this type.
            val view = holder.itemView.findViewById<View>(R.id.cyber_item_content)
            // The !! on the next line relies on every model that passes isAvailable carrying a
            // protocol.
            if (view != null && model.isAvailable()) {
                val rt = model.protocol!!.realRenderType
                val renderer = componentRendererManager.get(rt)
                renderer?.update(context, view, model)
                if (model.shouldExpose()) {
                    ExposeHelper.exposeComponent(view, model, position)
                }
                CyberLog.d("position $position bind, view $view, $containerView child count:${containerView.childCount}, model $model")
            } else {
                CyberLog.d("position $position not ready, view $view, $containerView child count:${containerView.childCount}, model $model")
            }
            // Runs whether or not the item was ready, so unrendered rows can still trigger paging.
            checkEmitLoadMore(position)
            CyberLog.d("onBindViewHolder end $position")
        }
    }

    override fun getItemCount(): Int {
        return itemModelList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val containerView: CyberItemContainerView = CyberItemContainerView(
            parent.context,
            componentRendererManager.logicProvider?.disableCyberContainerMiniHeight() ?: false
        )
        // Decodes the view type into the protocolType key that getItemViewType used when filling
        // componentProtocolMap.
        val protocolType = viewTypeToProtocolType(viewType)
        CyberLog.d("onCreateViewHolder:${protocolType.toString(16)}")
        val protocol = componentProtocolMap[protocolType]
        if (protocol != null) {
            // Start time, used only for the cost figure in the log below.
            val ts = SystemClock.elapsedRealtime()
            val renderer = componentRendererManager.get(protocol.realRenderType)
            if (renderer == null) {
                CyberLog.d("onCreateViewHolder error render null :$protocolType\t$protocol")
            }
            val view = renderer?.render(context, protocol)
            if (view != null) {
                CyberLog.d("onCreateViewHolder add view, $containerView child count:${containerView.childCount}, parent:${view.parent}")
                containerView.addView(view)
                CyberLog.d("onCreateViewHolder add view finished, cost ${SystemClock.elapsedRealtime() - ts}ms, $containerView child count:${containerView.childCount}, parent:${view.parent}")
            } else {
                CyberLog.d("onCreateViewHolder error:$protocolType\t$protocol ${protocol.realRenderType}")
            }
        }
        // A holder is returned even when no view was rendered. Its container stays empty, and
        // binding then takes the not-ready branch.
        val holder = ItemViewHolder(containerView)
        viewHolderList += holder
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val model = itemModelList[position]
        val type = model.itemType
        // RecyclerView asks for the view type before creating a holder, so this cache is filled
        // before onCreateViewHolder looks it up.
        if (!componentProtocolMap.containsKey(model.protocolType) && model.protocol != null) {
            componentProtocolMap[model.protocolType] = model.protocol!!
        }
        return type
    }

    val list: ArrayList<ItemModel>
        get() = itemModelList

    // 在阈值范围内找到加载更多的 footer 时触发加载
    private fun checkEmitLoadMore(position: Int) {
        // Models marked to ignore load-more, and models that are not list items, never trigger
        // paging.
        if (itemModelList[position].isIgnoreLoadMore) {
            return
        }
        if (!itemModelList[position].isListItemModel) {
            return
        }
        // Load-more is only driven when the context is a PageRenderWrapper, which supplies the
        // threshold.
        val pageContext = context as? PageRenderWrapper ?: return
        val start = position
        val checkNum = pageContext.config.loadMoreThreshold()
        // The scan covers the bound position through checkEnd inclusive. For example, position 10
        // with threshold 5 gives checkEnd 15.
        val checkEnd = start + checkNum
        // True only when the threshold is negative.
        if (position > checkEnd) {
            return
        }
        var i = position
        // This stops at the end of the list or at checkEnd. With position 10 and threshold 5, a
        // footer at 13 loads from index 13, while a footer at 16 is not reached.
        while (i < itemModelList.size) {
            if (i < 0) {
                break
            }
            if (!itemModelList[position].isListItemModel) {
                break
            }
            if (itemModelList[i] is LoadMoreFooterItemModel) {
                val footerItemModel = itemModelList[i] as LoadMoreFooterItemModel
                // A footer in the error state does not load automatically. It gets a click handler
                // that resets it with setDone and then retries loadMore.
                if (footerItemModel.isError) {
                    footerItemModel.setErrorClickFunction(i) { model, pos ->
                        footerItemModel.setDone()
                        loadMore(model, pos, null)
                    }
                } else {
                    loadMore(footerItemModel, i, null)
                }
                // Only the first footer found is handled.
                break
            }
            if (i == checkEnd) {
                break
            }
            i++
        }
    }

    /**
     * Delegates to the page loader with the footer model and its adapter position; the callback
     * may be null.
     */
    fun loadMore(itemModel: ItemModel, footerPos: Int, callback: ((Boolean) -> Unit)?) {
        pageLoader.loadMore(itemModel, footerPos, callback)
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Lets the bound model know whether its row is currently on screen.
        holder.currentItemModel?.isAttach = false
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.currentItemModel?.isAttach = true
        // In a staggered grid, rows whose protocol arrangement is not "grid" span all columns.
        // This includes rows with no protocol or no model.
        if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            if (holder.currentItemModel?.protocol?.arrangement != "grid") {
                (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            }
        }
    }
}
