/*
 * Reads a DataLine JSON response into a ManageEntranceModel and decides whether it should be
 * shown. Missing strings become empty, a missing items array becomes an empty list, and a missing
 * outer data object throws IllegalArgumentException.
 */
package com.alibaba.wireless.buyerorder.management

import com.alibaba.fastjson.JSONObject

object ManageEntranceModelParser {

    fun parse(response: JSONObject): ManageEntranceModel {
        val wrappedData = response.getJSONObject("data") ?: throw IllegalArgumentException("DataLine response data is missing")
        // Accepts both {data:{data:{...}}} and {data:{...}}, and the inner object is used when
        // present.
        val dataObject = wrappedData.getJSONObject("data") ?: wrappedData
        val jsonItems = dataObject.getJSONArray("items")
        val items: List<ManageEntranceItem> = if (jsonItems == null) {
            emptyList()
        } else {
            val parsedItems = ArrayList<ManageEntranceItem>(jsonItems.size)
            for (index in 0 until jsonItems.size) {
                val item = jsonItems.getJSONObject(index)
                parsedItems.add(
                    ManageEntranceItem(
                        name = item.getString("name").orEmpty(),
                        icon = item.getString("icon").orEmpty(),
                        targetUrl = item.getString("targetUrl").orEmpty(),
                        trackInfo = item.getJSONObject("trackInfo")
                    )
                )
            }
            parsedItems
        }

        return ManageEntranceModel(
            replaceInvoiceEntry = parseBoolean(dataObject.get("replaceInvoiceEntry")),
            title = dataObject.getString("title").orEmpty(),
            titleIcon = dataObject.getString("titleIcon").orEmpty(),
            items = items
        )
    }

    fun shouldShowEntrance(model: ManageEntranceModel): Boolean {
        // Both conditions are required, so a true flag with no items is not shown.
        return model.replaceInvoiceEntry && model.items.isNotEmpty()
    }

    private fun parseBoolean(value: Any?): Boolean {
        return when (value) {
            is Boolean -> value
            is String -> value.equals("true", ignoreCase = true)
            is Number -> value.toInt() != 0
            else -> false
        }
    }
}
