/*
 * Response type for the experiment request; getData exposes the ExpInnerMap, null until setData
 * runs.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp

import mtopsdk.mtop.domain.BaseOutDo

class ExpResponse : BaseOutDo() {

    private var data: ExpInnerMap? = null

    override fun getData(): ExpInnerMap? = data

    fun setData(data: ExpInnerMap?) {
        this.data = data
    }

}
