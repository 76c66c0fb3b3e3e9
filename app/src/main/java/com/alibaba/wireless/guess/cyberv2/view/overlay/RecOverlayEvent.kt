package com.alibaba.wireless.guess.cyberv2.view.overlay

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component

/**
 * overlay事件
 */
class RecOverlayEvent(val data: JSONObject?, val component: Component)
