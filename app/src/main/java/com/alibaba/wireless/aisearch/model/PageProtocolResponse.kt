/*
 * Response for the layout protocol call; the PageProtocol payload is stored privately and returned
 * by the overridden getData.
 */
package com.alibaba.wireless.aisearch.model

import com.alibaba.wireless.cyber.model.PageProtocol
import mtopsdk.mtop.domain.BaseOutDo

class PageProtocolResponse : BaseOutDo() {
    private var data: PageProtocol? = null

    fun setData(data: PageProtocol?) {
        this.data = data
    }

    override fun getData(): PageProtocol? {
        return data
    }
}
