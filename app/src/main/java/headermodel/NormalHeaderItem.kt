package headermodel

import com.alibaba.fastjson.JSONObject

/**
 * One shop of the new-arrivals header strip: its name (shown as the title), its avatar, its
 * member id, and the tracking info its exposure and click are logged with.
 */
data class NormalHeaderItem(
    val title: String?,
    val avatar: String?,
    val memberId: String?,
    val trackInfo: JSONObject?
)
