/*
 * Carries the page protocol as the data payload of an mtop response through a plain setter and
 * getter.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.dx

import mtopsdk.mtop.domain.BaseOutDo

class LightOffPageProtocolResponse : BaseOutDo() {
    private var data:LightOffPageProtocol? = null

    fun setData(data : LightOffPageProtocol?) {
        this.data = data
    }
    override fun getData(): LightOffPageProtocol? {
        return data
    }
}
