/*
 * Implements the card binding with a bindData that leaves the data untouched.
 */
package com.alibaba.wireless.melvitro.data.parse

import com.alibaba.fastjson.JSONObject

class CommonCardDataBinding : AICardDataBinding() {

    // 通用卡片无需额外处理
    override fun bindData(data: JSONObject) {
    }
}
