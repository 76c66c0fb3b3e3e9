package buyerorder.event

import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 点了订单列表区域的“更多“icon图标
 */
data class OrderClickMoreEvent(

    /**
     * view 触发点击的View
     */
    var view: View? = null,
    /**
     * moreBtnArr 订单对应moreBtn的数据
     */
    var moreBtnArr: JSONArray? = null,
    /**
     * trackInfo 埋点信息
     */
    var trackInfo: JSONObject? = null
)
