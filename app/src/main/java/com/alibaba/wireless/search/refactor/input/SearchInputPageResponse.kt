/*
 * Holds a SearchInputPageResponseResult as the data of an MTOP response, read back through the
 * overridden getData.
 */
package com.alibaba.wireless.search.refactor.input

import mtopsdk.mtop.domain.BaseOutDo

class SearchInputPageResponse : BaseOutDo() {
    private var data: SearchInputPageResponseResult? = null

    @JvmName("setData")
    fun setData(data: SearchInputPageResponseResult?) {
        this.data = data
    }

    override fun getData(): SearchInputPageResponseResult? {
        return data
    }
}
