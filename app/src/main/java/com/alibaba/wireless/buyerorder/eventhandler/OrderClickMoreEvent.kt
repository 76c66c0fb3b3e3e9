package com.alibaba.wireless.buyerorder.eventhandler

import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 订单列表点击"更多"事件
 */
data class OrderClickMoreEvent(var view: View? = null, var moreBtnArr: JSONArray? = null, var trackInfo : JSONObject? = null)
