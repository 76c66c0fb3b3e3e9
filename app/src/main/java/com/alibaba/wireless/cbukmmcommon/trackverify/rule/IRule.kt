/*
 * Defines a track-verification rule that is checked against an actual track point, together with
 * string constants for combining rules, rule status and rule types. RuleFactory turns a type
 * string and its raw value into the matching Condition2 rule object from track.verify2, setting
 * only its value. The factory returns a Condition2, not an IRule.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.rule

import track.verify2.Condition2
import track.verify2.ContainsRule
import track.verify2.EqualsRule
import track.verify2.InRule
import track.verify2.MatchesRule
import track.verify2.MissingRule
import track.verify2.NotEmptyRule
import track.verify2.NotEqualsRule
import track.verify2.TypeRule
import app.track.verify.TrackPoint
import app.track.verify.TrackVerifier

interface IRule {
    // 组合关系 and or
    companion object {
        const val COMBINE_AND = "and"
        const val COMBINE_OR = "or"
        const val STATUS_INIT = "init"
        const val STATUS_SUCCEED = "succeed"
        const val STATUS_FAILED = "failed"
        const val STATUS_CANCELED = "canceled"

        // type 类型一致
        const val TYPE_TYPE = "type"

        // 包含
        const val TYPE_CONTAIN = "contain"

        // 正则
        const val TYPE_REGEX = "regex"

        // 枚举
        const val TYPE_ENUM = "enum"

        // 存在
        const val TYPE_EXIST = "exist"

        // 不存在
        const val TYPE_NOT_EXIST = "notExist"

        // 等于
        const val TYPE_EQUAL = "equal"

        // 不等于
        const val TYPE_NOT_EQUAL = "notEqual"

        // 英文字母
        const val RULE_LETTER = "letter"

        // 数字
        const val RULE_NUMBER = "number"

        // 数字+英文字母
        const val RULE_NUMBER_OR_LETTER = "numberOrLetter"
    }

    /**
     * Checks the actual point against the given verifier. The verifier may be null, so each
     * implementation decides what a missing expectation means.
     */
    fun verify(trackPoint: TrackVerifier?, actualTrackPoint: TrackPoint): Boolean

    /**
     * 工厂方法，创建规则
     */
    object RuleFactory {
        /**
         * Each recognised type gets a fresh rule with the raw value string set as is. Any other
         * string returns null, including the RULE_ letter and number constants, so callers must
         * handle a missing rule.
         */
        fun createRule(type: String, value: String): Condition2? {
            when (type) {
                TYPE_TYPE -> {
                    return TypeRule().apply {
                        this.value = value
                    }
                }

                TYPE_CONTAIN -> {
                    return ContainsRule().apply {
                        this.value = value
                    }
                }

                TYPE_REGEX -> {
                    return MatchesRule().apply {
                        this.value = value
                    }
                }

                // The value is passed on unparsed: createRule("enum", "a,b") yields an InRule
                // whose value is exactly "a,b".
                TYPE_ENUM -> {
                    return InRule().apply {
                        this.value = value
                    }
                }

                // exist and notExist map to NotEmptyRule and MissingRule rather than to classes
                // named after them.
                TYPE_EXIST -> {
                    return NotEmptyRule().apply {
                        this.value = value
                    }
                }

                TYPE_NOT_EXIST -> {
                    return MissingRule().apply {
                        this.value = value
                    }
                }

                TYPE_EQUAL -> {
                    return EqualsRule().apply {
                        this.value = value
                    }
                }

                TYPE_NOT_EQUAL -> {
                    return NotEqualsRule().apply {
                        this.value = value
                    }
                }

                else -> {
                    return null
                }
            }
        }
    }

    override fun toString(): String
}
