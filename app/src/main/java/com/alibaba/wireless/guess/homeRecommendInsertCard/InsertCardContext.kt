/*
 * Host that supplies recommendation data binding and inserts a card array at a given index, with a
 * lifecycle.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

interface InsertCardContext : LifecycleOwner {
    fun getRecDataBinding(): JSONObject?
    fun insertCard(cards: JSONArray, postfixIndex: Int)
}
