package cart.header

import com.alibaba.fastjson.JSONObject

/**
 * 头部数据模型
 *
 * @param headerText   头部文本内容
 * @param imageUrl     图标
 * @param memberId     memberId
 * @param trackInfo    trackInfo
 * @param isSelected   是否选中
 */
data class UpNewHeaderModel(
    val headerText: String,
    val imageUrl: String,
    val memberId: String,
    val trackInfo: JSONObject,
    val isSelected: Boolean = false
)
