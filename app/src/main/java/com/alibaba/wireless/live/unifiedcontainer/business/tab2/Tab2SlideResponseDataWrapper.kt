/*
 * Wraps the response as the MTOP output object; getData returns what setData stored, and null
 * until then.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2

import mtopsdk.mtop.domain.BaseOutDo

class Tab2SlideResponseDataWrapper : BaseOutDo() {
    var sourceData: Tab2SlideResponseData? = null

    fun setData(data: Tab2SlideResponseData) {
        this.sourceData = data
    }

    override fun getData(): Tab2SlideResponseData? {
        return this.sourceData
    }
}
