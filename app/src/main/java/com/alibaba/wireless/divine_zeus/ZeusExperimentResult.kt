/*
 * Holds one experiment lookup result as a serializable value. Every field is a nullable String
 * that defaults to null, so JSON missing any key still decodes. toString, equals and hashCode are
 * written out by hand over the same thirteen fields in the same order. A new field must therefore
 * be added to all three, or equal objects could hash or print differently.
 */
package com.alibaba.wireless.divine_zeus

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ZeusExperimentResult(
    val key: String? = null,
    val experimentKey: String? = null, // 实验key
    val experimentId: String? = null, // 实验id
    val releaseId: String? = null,
    val bucketId: String? = null, // 桶id
    val value: String? = null, // 实验value的值
    val did: String? = null, // 设备id
    val routingType: String? = null, // 路由类型
    val success: String? = null, // 是否成功
    val env: String? = null, // 环境
    val traceId: String? = null,
    val createTime: String? = null, // 创建时间
    val scene: String? = null // 实验场景
) {

    /**
     * A null field prints as the text "null", so an absent value and the string "null" look the
     * same in logs.
     */
    override fun toString(): String {
        return "ZeusExperimentResult(" +
            "key=$key, " +
            "experimentKey=$experimentKey, " +
            "experimentId=$experimentId, " +
            "releaseId=$releaseId, " +
            "bucketId=$bucketId, " +
            "value=$value, " +
            "did=$did, " +
            "routingType=$routingType, " +
            "success=$success, " +
            "env=$env, " +
            "traceId=$traceId, " +
            "createTime=$createTime, " +
            "scene=$scene" +
            ")"
    }

    /**
     * Checks identity first, then the type, then each field with ==, which is null-safe: two nulls
     * match, while null and "" do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ZeusExperimentResult) return false

        if (key != other.key) return false
        if (experimentKey != other.experimentKey) return false
        if (experimentId != other.experimentId) return false
        if (releaseId != other.releaseId) return false
        if (bucketId != other.bucketId) return false
        if (value != other.value) return false
        if (did != other.did) return false
        if (routingType != other.routingType) return false
        if (success != other.success) return false
        if (env != other.env) return false
        if (traceId != other.traceId) return false
        if (createTime != other.createTime) return false
        if (scene != other.scene) return false

        return true
    }

    /**
     * Folds every field with multiplier 31 and counts null as 0. With only key = "a" set, the
     * start value is 97, and each of the twelve later fields multiplies it by 31, wrapping on Int
     * overflow. This keeps equal objects at equal hashes.
     */
    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + (experimentKey?.hashCode() ?: 0)
        result = 31 * result + (experimentId?.hashCode() ?: 0)
        result = 31 * result + (releaseId?.hashCode() ?: 0)
        result = 31 * result + (bucketId?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (did?.hashCode() ?: 0)
        result = 31 * result + (routingType?.hashCode() ?: 0)
        result = 31 * result + (success?.hashCode() ?: 0)
        result = 31 * result + (env?.hashCode() ?: 0)
        result = 31 * result + (traceId?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (scene?.hashCode() ?: 0)
        return result
    }
}
