/*
 * Response type holding the Protocol model, exposed through the getData override of BaseOutDo.
 */
package com.alibaba.wireless.cyber.v2.request

import com.alibaba.wireless.cyber.v2.model.Protocol
import mtopsdk.mtop.domain.BaseOutDo

class CyberStreamResponse : BaseOutDo() {

    private var data: Protocol? = null

    fun setData(data: Protocol?) {
        this.data = data
    }

    override fun getData(): Protocol? = data
}
