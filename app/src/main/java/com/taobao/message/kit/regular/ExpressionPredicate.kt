/*
 * Evaluates rule strings such as "a==b&&(3>=2||x!=y)". parse splits the string on &, |, ( and )
 * and turns each comparison into a true or false asset through singleAsset. translate then folds
 * that token list from left to right, holding the value and operator waiting outside each bracket
 * on a stack of BracketItem. test wraps both, turning an empty string into true and any exception
 * into false.
 */
package com.taobao.message.kit.regular

import android.util.Log

import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils

import java.util.Stack

import kotlin.jvm.JvmStatic

object ExpressionPredicate {
    /**
     * ops are the characters an operator is built from; logs are the separators parse splits on,
     * matched by index.
     */
    val ops = listOf("=", ">", "<", "!")
    val logs = listOf("&", "|", "(", ")")
    const val TYPE_LEFT = "left"
    const val TYPE_RIGHT = "right"
    const val TYPE_AND = "and"
    const val TYPE_OR = "or"
    const val TYPE_ASSET = "asset"
    const val TAG = "ExpressionPredicate"

    /**
     * k!=v 不等于
     * k==v 等于
     * k>=v 大于或者等于
     * k>v 大于
     * k<=v 小于或者等于
     * k<v 小于
     */
    @JvmStatic
    fun singleAsset(regularStr: String): Boolean {
        // The operator is the last run of =, >, < or ! characters: start is where the run begins
        // and end is the first position after it. For "5 >= 3", start is 2, end is 4, k is "5", op
        // ">=" and v "3". Ordering operators compare as Long, so non-numeric sides throw; an
        // operator such as "=" gives false.
        var position:Int = 0
        var start = 0
        var end = 0
        var stage = false
        for (c in regularStr) {
            if (ops.contains(c.toString())) {
                if (!stage) {
                    start = position
                }
                position++
                stage = true
                continue
            }
            if (stage) {
                stage = false
                end = position
            }
            position++
        }
        val k = regularStr.subSequence(0, start).trim().toString()
        val op = regularStr.subSequence(start, end)
        val v = regularStr.subSequence(end, regularStr.length).trim().toString()
        val result = when {
            op == "==" -> k == v
            op == "!=" -> k != v
            op == ">=" -> k.toLong() >= v.toLong()
            op == ">" -> k.toLong() > v.toLong()
            op == "<=" -> k.toLong() <= v.toLong()
            op == "<" -> k.toLong() < v.toLong()
            else -> false
        }
        return result
    }

    @JvmStatic
    fun test(regularStr: String): Boolean {
        if (TextUtils.isEmpty(regularStr)) {
            return true
        }
        return try {
            val list = parse(regularStr)
            translate(list)
        } catch (e: Exception) {
            MessageLog.e(TAG, regularStr + Log.getStackTraceString(e))
            false
        }
    }

    /**
     * BracketItem holds the value reached before a "(" and the operator joining it to the
     * bracket's result; AtomicItem is one token, with a value only for assets.
     */
    data class BracketItem(val v: Boolean, val op: String)
    data class AtomicItem(val type: String, val v: Boolean? = null)
    /**
     * Any op other than "and" is treated as or.
     */
    fun opResult(item: BracketItem, vb: Boolean): Boolean {
        return if (item.op.equals(TYPE_AND)) item.v && vb else item.v || vb
    }

    /**
     * "&" and "|" are assumed doubled: the next character is skipped and the next piece starts two
     * places later. For "a==a&&(1<2)" the tokens are asset true, and, left, asset true, right.
     */
    fun parse(regularStr: String): List<AtomicItem> {
        val resultList = mutableListOf<AtomicItem>()
        var pos:Int = 0
        var start = 0
        var isSkip = false
        for (c in regularStr) {
            if (isSkip) {
                isSkip = false
                pos++
                continue
            }
            val s = c.toString()
            when (s) {
                logs[0] -> {
                    val childStr = regularStr.substring(start, pos).trim()
                    if (!childStr.isBlank()) {
                        resultList.add(AtomicItem("asset", singleAsset(childStr)))
                    }
                    resultList.add(AtomicItem(TYPE_AND))
                    start = pos + 2
                    isSkip = true
                }
                logs[1] -> {
                    val childStr = regularStr.substring(start, pos).trim()
                    if (!childStr.isBlank()) {
                        resultList.add(AtomicItem("asset", singleAsset(childStr)))
                    }
                    resultList.add(AtomicItem(TYPE_OR))
                    start = pos + 2
                    isSkip = true
                }
                logs[2] -> {
                    resultList.add(AtomicItem(TYPE_LEFT))
                    start = pos + 1
                }
                logs[3] -> {
                    val childStr = regularStr.substring(start, pos).trim()
                    if (!childStr.isBlank()) {
                        resultList.add(AtomicItem("asset", singleAsset(childStr)))
                    }
                    resultList.add(AtomicItem(TYPE_RIGHT))
                    start = pos + 1
                }
            }
            pos++
        }
        // Text after the last separator becomes the final asset.
        if (start != regularStr.length) {
            resultList.add(AtomicItem("asset", singleAsset(regularStr.substring(start, regularStr.length))))
        }
        if (resultList.size == 0 && !regularStr.isBlank()) {
            resultList.add(AtomicItem("asset", singleAsset(regularStr)))
        }
        return resultList
    }

    /**
     * oldValue is the running result and oldType the previous token's type, so an asset right
     * after and/or combines with it. "(" pushes the running value with the operator before it; ")"
     * pops and combines. Example: [true, or, left, false, and, true, right] pushes (true, or), the
     * bracket gives false, the pop gives true. No precedence: a||b&&c is (a||b)&&c.
     */
    fun translate(resultList: List<AtomicItem>): Boolean {
        var oldValue: Boolean? = null
        var oldType = TYPE_ASSET
        val stack = Stack<BracketItem>()
        for (item in resultList) {
            when (item.type) {
                TYPE_LEFT -> {
                    if (oldValue != null) {
                        stack.push(BracketItem(oldValue, oldType))
                        oldValue = null
                    }
                }
                TYPE_RIGHT -> {
                    if (!stack.empty()) {
                        val result = stack.pop()
                        if (result != null) {
                            oldValue = opResult(result, oldValue!!)
                        }
                    }
                }
                TYPE_AND -> {}
                TYPE_OR -> {}
                TYPE_ASSET -> {
                    if (oldValue == null) {
                        oldValue = item.v
                    }
                    if ((oldType == TYPE_AND || oldType == TYPE_OR) && oldValue != null) {
                        oldValue = opResult(BracketItem(oldValue, oldType), item.v!!)
                    }
                }
            }
            oldType = item.type
        }
        // A list with no asset, such as from "()", leaves oldValue null and throws here; test
        // turns that into false.
        return oldValue!!
    }
}
