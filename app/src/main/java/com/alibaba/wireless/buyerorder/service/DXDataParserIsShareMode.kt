/*
 * Resolves a boolean for a DinamicX data-parse logic by walking from the runtime context to its
 * user context, page wrapper and page container, then returning the container's shareMode when it
 * is an OrderListTabFragment. The nested Builder gives the logic's hash id and creates an instance
 * on demand.
 */
package com.alibaba.wireless.buyerorder.service

import com.alibaba.wireless.buyerorder.fragment.OrderListTabFragment
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImpl
import com.alibaba.wireless.cyber.di.logic.DXDataParseLogicImplBuilder
import app.logic.LogicResult
import com.alibaba.wireless.cyber.renderer.CyberDinamicV3UserContext
import com.taobao.android.dinamicx.DXRuntimeContext
import ui.page.PageRenderWrapper

/**
 * PelriTo logic "isShareMode": returns the shareMode of the hosting OrderListTabFragment.
 */
class DXDataParserIsShareMode : DXDataParseLogicImpl() {
    /**
     * The data and other arguments are ignored, so the result depends only on the context chain.
     */
    override fun execute(
        context: DXRuntimeContext?,
        data: Array<Any>?,
        other: Any?
    ): LogicResult<Any> {
        val userContext = context?.userContext
        if (userContext is CyberDinamicV3UserContext) {
            val pageContext = userContext.context
            if (pageContext is PageRenderWrapper) {
                val pageContainer = pageContext.getPageContainer()
                if (pageContainer is OrderListTabFragment){
                    val shareMode = pageContainer.shareMode
                    return LogicResult(shareMode)
                }
            }
        }
        // Any other context chain (null context, another user context, page context or container
        // type) yields false.
        return LogicResult(false)
    }

    override fun logicName(): String {
        return "isShareMode"
    }

    open class Builder() : DXDataParseLogicImplBuilder() {
        override fun logicHashId(): Long {
            return 5233810338281047903L
        }

        /**
         * The data argument is ignored, and each call returns a new instance.
         */
        override fun build(data: Any?): DXDataParseLogicImpl {
            return DXDataParserIsShareMode()
        }
    }
}
