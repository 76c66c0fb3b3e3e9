package com.alibaba.wireless.privatedomain.moments.event

import com.alibaba.fastjson.JSONObject

/**
 * 状态同步
 */
class StatusSyncEvent(var comparedField: String, var comparedValue: String, var keyPath: JSONObject) {

}
