/*
 * Dispatches one of eight deferred UI actions selected by an integer code, each casting the two
 * payload fields to what its branch needs. Code 1 marks a list's load-more footer as having no
 * more data and refreshes the adapter row that holds it; the rest forward their payloads to a
 * saver callback, view, listener or task. A mismatched payload throws ClassCastException only when
 * run.
 */
package androidx.camera.core

import ui.border.MainHandlerTask
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.cyber.v2.preview.CyberInfoPreviewActivity
import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView
import com.alibaba.wireless.home.v10.data.net.V10SearchBarResponse
import com.alibaba.wireless.homebase.data.search.V10HomeSearchHotWordChangeListener
import com.alibaba.wireless.mediabrowser.page.preview.adapter.MediaPreviewAdapter
import com.alibaba.wireless.mediabrowser.page.preview.adapter.VideoLifecycleAdapter
import com.alibaba.wireless.melvitro.repository.ComponentProtocol
import com.alibaba.wireless.melvitro.view.bottomview.BottomDxView

public class PriceSplitTask(
    val TabListProtocol2: Int,
    val TabListProtocol1Listener1OrOtem: Any?,
    val TabListBizProtocol1: Any?
) : Runnable {

    override fun run() {
        when (TabListProtocol2) {
            0 -> {
                val saver = TabListProtocol1Listener1OrOtem as ImageSaver
                val dummyResult = ImageCapture.m()
                // saver.g must be non-null; the callback gets the result of ImageCapture.m(), and
                // the second payload field is not read in this branch.
                saver.g!!.onImageSaved(dummyResult)
                Unit
            }
            1 -> {
                val model = TabListProtocol1Listener1OrOtem as ListComponentModel
                val renderer = TabListBizProtocol1 as PageRenderer
                // The footer state is set before the search, so the refreshed row shows the
                // no-data state.
                model.loadMoreFooterItemModel.setLoadNoData()
                val items = renderer.adapter.list
                var position = -1
                // The search compares by equals and stops at the first match, for example a footer
                // at index 7 of 8 items gives position 7; when absent, position stays -1 and no
                // row is notified.
                for (i in items.indices) {
                    if (items[i] == model.loadMoreFooterItemModel) {
                        position = i
                        break
                    }
                }
                val updateHelper = position >= 0 && position < renderer.adapter.list.size
                if (updateHelper) {
                    renderer.adapter.notifyItemChanged(position)
                }
                Unit
            }
            2 -> {
                val activity = TabListProtocol1Listener1OrOtem as CyberInfoPreviewActivity
                val textResult = TabListBizProtocol1 as androidx.core.text.g
                CyberInfoPreviewActivity.applyPrecomputedText(activity, textResult)
                Unit
            }
            3 -> {
                val view = TabListProtocol1Listener1OrOtem as SkuLightOffBottomView
                val texts = TabListBizProtocol1 as Array<String>
                SkuLightOffBottomView.invokeUpdatePriceText(view, texts)
                Unit
            }
            4 -> {
                val listener = TabListProtocol1Listener1OrOtem as V10HomeSearchHotWordChangeListener
                val response = TabListBizProtocol1 as V10SearchBarResponse
                // The hot-word change is always reported with true as its second argument.
                listener.searchHotWordChange(response, true)
                Unit
            }
            5 -> {
                val holder = TabListProtocol1Listener1OrOtem as MediaPreviewAdapter.ViewHolder2
                val adapter = TabListBizProtocol1 as MediaPreviewAdapter
                VideoLifecycleAdapter.hideCoverAndNotifyStart(holder, adapter)
                Unit
            }
            6 -> {
                val view = TabListProtocol1Listener1OrOtem as BottomDxView
                val protocol = TabListBizProtocol1 as ComponentProtocol
                BottomDxView.invokeCreateAIInquiryBottomDxView(view, protocol)
                Unit
            }
            else -> {
                val task = TabListProtocol1Listener1OrOtem as MainHandlerTask
                val envelope = TabListBizProtocol1 as MainHandlerTask.Envelope
                task.postResult(envelope)
                Unit
            }
        }
    }
}
