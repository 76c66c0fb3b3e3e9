/*
 * Parses the server's list of feedback options into immutable FeedbackItem values. fromJsonArray
 * walks the array in order and passes each object element to fromJsonObject, which builds one item
 * with default colors for absent color fields.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 反馈选项条目：图标、选中图标、文案、颜色、选中颜色以及对应的评分。
 */
data class FeedbackItem(
    val icon: String,
    val selectedIcon: String,
    val text: String,
    val color: String,
    val selectedColor: String,
    val rate: Int
) {
    companion object {
        /** 将接口返回的 JSON 数组解析为反馈选项列表，跳过非对象元素。 */
        fun fromJsonArray(array: JSONArray?): List<FeedbackItem> {
            // Null or empty input returns an empty list without iterating.
            if (array == null || array.isEmpty()) return emptyList()
            return buildList {
                for (i in 0 until array.size) {
                    // A null element is skipped, so the result can be shorter than the array.
                    val item = array.getJSONObject(i) ?: continue
                    // A missing rate becomes 0, because fromJsonObject reads it with getIntValue.
                    add(fromJsonObject(item))
                }
            }
        }

        /** 解析单条反馈选项；缺失的文本字段为空串，缺失的颜色使用默认色值。 */
        private fun fromJsonObject(item: JSONObject): FeedbackItem =
            FeedbackItem(
                icon = item.getString("icon").orEmpty(),
                selectedIcon = item.getString("selectedIcon").orEmpty(),
                text = item.getString("text").orEmpty(),
                color = item.getString("color") ?: "#96000000",
                selectedColor = item.getString("selectedColor") ?: "#FF4280FF",
                rate = item.getIntValue("rate")
            )
    }

}
