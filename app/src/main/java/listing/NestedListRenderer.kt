/*
 * Supplies the list view for a nested container. createView reuses the recycler view from a
 * DetailActivity's nested helper when there is one, and otherwise builds a new LRecyclerView.
 * findView locates an existing view by id under the CyberContext root.
 */
package listing

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.wireless.cyber.v2.container.AbstractListRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.cyber.v2.view.findNodeById
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.components.nestedview.LRecyclerView

class NestedListRenderer : AbstractListRenderer<BelvoZa>() {
    override fun createView(id: String, context: Context, cyberContext: CyberContext): BelvoZa {
        // 覆盖默认的 LRecyclerView，使用详情里封装的 LRecyclerView
        if (context is DetailActivity) {
            if (context.getDetailContext()?.nestedHelper?.recyclerView != null) {
                // Returns the nested helper's existing instance, so every createView call on that
                // activity gets the same view while the helper holds it.
                return context.getDetailContext()?.nestedHelper?.recyclerView!!
            }
        }

        val nestedRecyclerView = LRecyclerView(id, context, cyberContext)
        // The fallback list scrolls vertically, because this LinearLayoutManager constructor
        // defaults to vertical orientation.
        nestedRecyclerView.layoutManager = LinearLayoutManager(context)
        return nestedRecyclerView
    }

    override fun findView(id: String, cyberContext: CyberContext): BelvoZa? {
        // Returns null when there is no root, no node with this id, or the node is not a
        // BelvoZa.
        return cyberContext.cyberRoot?.let { it.findNodeById(id) } as? BelvoZa
    }
}
