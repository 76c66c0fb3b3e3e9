/*
 * Supplies the list view for a container renderer. createView prefers the recycler view already
 * held by a DetailActivity's detail context, and otherwise builds a new LRecyclerView. findView
 * looks up an existing view by id under the CyberContext root.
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

class DetailListRenderer : AbstractListRenderer<BelvoZa>() {
    override fun createView(id: String, context: Context, cyberContext: CyberContext): BelvoZa {
        // 覆盖默认的 LRecyclerView，使用详情里封装的 LRecyclerView
        if (context is DetailActivity) {
            if (context.getDetailContext()?.recyclerView != null) {
                // Returns the activity's existing instance instead of a new one, so repeated
                // createView calls on the same DetailActivity get the same view back.
                return context.getDetailContext()?.recyclerView!!
            }
        }

        val nestedRecyclerView = LRecyclerView(id, context, cyberContext)
        // A freshly built list gets a vertical LinearLayoutManager, because that is the default
        // orientation of this constructor.
        nestedRecyclerView.layoutManager = LinearLayoutManager(context)
        return nestedRecyclerView
    }

    override fun findView(id: String, cyberContext: CyberContext): BelvoZa? {
        // Returns null when there is no root, no matching node, or the node is not a BelvoZa.
        return cyberContext.cyberRoot?.let { it.findNodeById(id) } as? BelvoZa
    }
}
