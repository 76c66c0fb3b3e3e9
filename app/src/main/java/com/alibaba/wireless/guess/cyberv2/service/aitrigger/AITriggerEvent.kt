package com.alibaba.wireless.guess.cyberv2.service.aitrigger

import com.alibaba.fastjson.JSONObject

/**
 * DX触发AI插卡时通过事件总线发送的事件
 */
data class AITriggerEvent(val data: JSONObject)
