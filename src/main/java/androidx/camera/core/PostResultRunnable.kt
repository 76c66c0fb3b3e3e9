/*
 * Delivers one of two deferred results, with the branch fixed by which constructor built the
 * object: the first reports an image capture failure to its holder, the second marks a list's
 * load-more footer done and refreshes one adapter row.
 */
package androidx.camera.core

import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.page.PageRenderer

public class PostResultRunnable : Runnable {

    val TabListProtocol2: Int
    val TabListProtocol1Listener1OrOtem: Int
    val TabListBizProtocol1: Any?
    val TabListProtocol2Listener1: Any?
    val TabListAudioProtocol2: Any?

    public constructor(
        TabListProtocol1Listener1OrOtem: ImageCapture.i,
        TabListBizProtocol1: Int,
        TabListProtocol2Listener1: String?,
        TabListAudioProtocol2: Throwable?
    ) {
        // The Int argument is stored in TabListProtocol1Listener1OrOtem and the object argument in
        // TabListBizProtocol1, the reverse of the parameter names; run reads the fields by these
        // roles.
        this.TabListProtocol2 = 0
        this.TabListProtocol1Listener1OrOtem = TabListBizProtocol1
        this.TabListBizProtocol1 = TabListProtocol1Listener1OrOtem
        this.TabListProtocol2Listener1 = TabListProtocol2Listener1
        this.TabListAudioProtocol2 = TabListAudioProtocol2
    }

    public constructor(
        TabListBizProtocol1: Int,
        TabListProtocol1Listener1OrOtem: ArrayList<*>,
        TabListProtocol2Listener1: ListComponentModel,
        TabListAudioProtocol2: PageRenderer
    ) {
        this.TabListProtocol2 = 1
        this.TabListProtocol1Listener1OrOtem = TabListBizProtocol1
        this.TabListBizProtocol1 = TabListProtocol1Listener1OrOtem
        this.TabListProtocol2Listener1 = TabListProtocol2Listener1
        this.TabListAudioProtocol2 = TabListAudioProtocol2
    }

    override fun run() {
        when (TabListProtocol2) {
            0 -> {
                val holder = TabListBizProtocol1 as ImageCapture.i
                val reason = TabListProtocol2Listener1 as String?
                val throwable = TabListAudioProtocol2 as Throwable?
                val exception = ImageCaptureException(TabListProtocol1Listener1OrOtem, reason, throwable)
                holder.e.b(exception)
            }
            else -> {
                val descriptions = TabListBizProtocol1 as ArrayList<*>
                val model = TabListProtocol2Listener1 as ListComponentModel
                val renderer = TabListAudioProtocol2 as PageRenderer
                
                // The row to refresh is the list's size plus the Int offset, for example offset 10
                // with 5 descriptions gives row 15, which is refreshed only when 0 ≤ 15 < the
                // adapter list size.
                val loadMoreStartIndex = descriptions.size + TabListProtocol1Listener1OrOtem
                model.loadMoreFooterItemModel.setDone()
                val updateHelper = loadMoreStartIndex >= 0 && loadMoreStartIndex < renderer.adapter.list.size
                if (updateHelper) {
                    renderer.adapter.notifyItemChanged(loadMoreStartIndex)
                }
            }
        }
    }
}
