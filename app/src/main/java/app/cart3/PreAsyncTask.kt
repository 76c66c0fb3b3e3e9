/*
 * Base class for item handlers that share one request manager; checkComplete reports each handled
 * item.
 */
package app.cart3

import com.alibaba.wireless.cyber.model.ItemModel

abstract class PreAsyncTask(@JvmField val onePagePreAsyncRequestManager: PreAsyncRequestManager) {

    val manager
        get() = onePagePreAsyncRequestManager

    abstract fun handleItem(item: ItemModel)

    fun checkComplete(){
        // This runs before the check, so the call for the last item can trigger clear.
        manager.markPending()
        if(manager.pendingCount.get() == manager.items.size){
            manager.clear()
        }
    }
}
