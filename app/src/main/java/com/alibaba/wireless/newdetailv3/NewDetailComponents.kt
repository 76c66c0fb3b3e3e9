/*
 * Creates one shared CyberContext for the newDetail list on demand. It registers the page's DX
 * widget builders and event handlers with the renderer under that context's biz and subBiz. In
 * debuggable builds, the same set is also registered under preview/default first. getContext uses
 * double-checked locking on a volatile field, so concurrent callers create at most one context at
 * a time. After clear drops the context, the next getContext builds a new one and runs every
 * registration again.
 */
package com.alibaba.wireless.newdetailv3

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.newdetailv3.component.DXAMNDMarqueeTextViewWidgetNode
import com.alibaba.wireless.newdetailv3.component.DXNewDetailCountDownNode
import com.alibaba.wireless.newdetailv3.component.MessageToastAbility
import com.alibaba.wireless.newdetailv3.component.NewDDislikeEventHandler
import com.alibaba.wireless.newdetailv3.component.NewDOrderClickEventHandler
import com.alibaba.wireless.newdetailv3.component.bullet.DXAMNDBarrageViewWidgetNode
import com.alibaba.wireless.newdetailv3.component.feedback.NewDFeedBackShowEventHandler
import com.alibaba.wireless.newdetailv3.component.feedback.NewDOpenUrlHandler
import com.alibaba.wireless.newdetailv3.component.rotate.DXAMNDSlideCarouselViewWidgetNode
import com.alibaba.wireless.roc.pelrito.eventhandler.DXOpen_urlEventHandler
import logging.GlobalFlags

object NewDetailComponents {
    /**
     * Volatile, so a context published inside the lock is visible to threads that read it in
     * getContext without locking.
     */
    @Volatile
    private var context: CyberContext? = null
    /**
     * Guards both creation and clearing, so the two cannot interleave.
     */
    private val lock = Any()

    private fun createContext(): CyberContext {
        // Debug builds also register under the preview namespace. They use the same identifiers
        // and component types as the list registrations below.
        if (GlobalFlags.isDebuggable()) {

            ComponentRenderer.dxRenderer.register("preview", "default", 5246317631387109887L, DXAMNDSlideCarouselViewWidgetNode.Builder())
            ComponentRenderer.dxRenderer.register("preview", "default", 2931242707087045246L, DXAMNDBarrageViewWidgetNode.Builder())
            ComponentRenderer.dxRenderer.register("preview", "default", 5291123183607710316L, DXOpen_urlEventHandler())
            ComponentRenderer.dxRenderer.register("preview", "default", 1656368083267926198L, NewDFeedBackShowEventHandler())
            ComponentRenderer.dxRenderer.register("preview", "default", 2511130855907832480L, NewDDislikeEventHandler())
            ComponentRenderer.dxRenderer.register("preview", "default", 5573013612429484867L, DXAMNDMarqueeTextViewWidgetNode.Builder())
            ComponentRenderer.dxRenderer.register("preview", "default", 3215504446966719432L, NewDOpenUrlHandler())
            ComponentRenderer.dxRenderer.register("preview", "default", 7456381138177946142L, NewDOrderClickEventHandler())
            ComponentRenderer.dxRenderer.register("preview", "default", -5723488349498400209L, MessageToastAbility.Builder())
            ComponentRenderer.dxRenderer.register("preview", "default", -5198430280522388183L, DXNewDetailCountDownNode.Builder())
        }

        // Its biz and subBiz form the namespace for the registrations that follow.
        val context = CyberContext("newDetail", "newDetail_list")

        // Ten entries are registered, each with a fresh builder or handler instance.
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 5246317631387109887L, DXAMNDSlideCarouselViewWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 2931242707087045246L, DXAMNDBarrageViewWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 5573013612429484867L, DXAMNDMarqueeTextViewWidgetNode.Builder())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 5291123183607710316L, DXOpen_urlEventHandler())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 1656368083267926198L, NewDFeedBackShowEventHandler())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 2511130855907832480L, NewDDislikeEventHandler())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 3215504446966719432L, NewDOpenUrlHandler())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, 7456381138177946142L, NewDOrderClickEventHandler())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, -5723488349498400209L, MessageToastAbility.Builder())
        ComponentRenderer.dxRenderer.register(context.biz, context.subBiz, -5198430280522388183L, DXNewDetailCountDownNode.Builder())
        return context
    }

    fun getContext(): CyberContext {
        // Reads the volatile field once into a local variable, so the null check and the return
        // use the same value.
        var context = this.context
        if (context == null) {
            synchronized(lock) {
                // Reads again under the lock, because another thread may have created the context
                // after the first check.
                context = this.context
                if (context == null) {
                    context = createContext()
                    // Publishes only after createContext has finished all its registrations.
                    this.context = context
                }
            }
        }
        // Cannot be null here, since the value was either read as non-null or just created under
        // the lock.
        return context!!
    }

    /**
     * Only drops the reference. Registrations already made with the renderer are left in place.
     */
    fun clear() {
        synchronized(lock) {
            this.context = null
        }
    }
}
