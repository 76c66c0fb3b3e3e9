package com.alibaba.wireless.buyerorder.search

import kotlin.jvm.JvmStatic

/**
 * 搜索页实验分组（4 组）。
 *
 * 1. 服务端可能给出未知分组：必须回退到 [LEGACY]（对照组）。
 * 2. 三个入口共用一套语义：`fromGroupValue`、`fromIntentValue` 与 `fromWireValue` 行为等价。
 */
enum class OrderSearchExperiment(val wireValue: String) {
    LEGACY("contrast"),
    EXP1("exp1"),
    EXP2("exp2"),
    EXP3("exp3");

    /** 是否使用新页。 */
    val usesNewPage: Boolean get() = this != LEGACY

    /** 实验组是否隐藏商品 Header。 */
    val hidesGoodsHeader: Boolean get() = this == EXP1 || this == EXP2 || this == EXP3

    /** 实验组是否展示历史订单。 */
    val showsOrderHistory: Boolean get() = this == EXP2 || this == EXP3

    /** 实验组是否展示店铺。 */
    val showsShops: Boolean get() = this == EXP3

    /**
     * All three parsers share fromWireValue, so null, "contrast" and any unknown string resolve to
     * LEGACY the same way.
     */
    companion object {
        /** 搜索页组别 Intent 扩展键，值为 wireValue（如 "exp2"）。 */
        const val INTENT_KEY = "orderSearchExperimentGroup"

        /**
         * 从服务端 group value 解析；未知实验回退到 [LEGACY]。
         */
        @JvmStatic
        fun fromGroupValue(value: String?): OrderSearchExperiment = fromWireValue(value)

        /**
         * 从 Intent / Bundle value 解析；语义等同于 [fromWireValue]。
         */
        @JvmStatic
        fun fromIntentValue(value: String?): OrderSearchExperiment = fromWireValue(value)

        /**
         * 按 wireValue 解析；未知值回退到 [LEGACY]。
         */
        @JvmStatic
        fun fromWireValue(value: String?): OrderSearchExperiment {
            // Matching is exact and case-sensitive; "EXP1" or " exp1" fall back to LEGACY. LEGACY
            // has no branch and is reached only through else.
            return when (value) {
                EXP1.wireValue -> EXP1
                EXP2.wireValue -> EXP2
                EXP3.wireValue -> EXP3
                else -> LEGACY
            }
        }
    }
}
