/*
 * Holds the parsed PageProtocol payload of the layout-protocol response and exposes it through the
 * BaseOutDo getData override.
 */
package com.alibaba.wireless.melvitro.repository

import mtopsdk.mtop.domain.BaseOutDo

class PageProtocolResponse : BaseOutDo() {
    private var data: PageProtocol? = null

    fun setData(data: PageProtocol?) {
        this.data = data
    }

    override fun getData(): PageProtocol? = data

}
