package com.alibaba.wireless.melvitro.data.parse

import com.alibaba.fastjson.JSONObject

/**
 * Data业务定制化数据处理
 */
abstract class AICardDataBinding {

    // 绑定数据，不同组件不一样
    abstract fun bindData(data: JSONObject);
}
