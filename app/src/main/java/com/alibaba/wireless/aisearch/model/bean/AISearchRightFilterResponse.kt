/*
 * Wraps the right-filter response and exposes its payload through getData and setData.
 */
package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.BaseOutDo

class AISearchRightFilterResponse : BaseOutDo() {

    private var data: AISearchRightFilterResponseData? = null

    /**
     * Narrows the base getter's return type; the result stays null until setData runs.
     */
    override fun getData(): AISearchRightFilterResponseData? {
        return data
    }

    fun setData(data: AISearchRightFilterResponseData?) {
        this.data = data
    }
}
