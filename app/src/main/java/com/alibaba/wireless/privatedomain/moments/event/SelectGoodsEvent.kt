package com.alibaba.wireless.privatedomain.moments.event

import com.alibaba.fastjson.JSONObject

/**
 * 选择商品
 */
class SelectGoodsEvent(var params: JSONObject?, var isClose: Boolean) {

}
