/*
 * Normalizes a quantity typed by the user against an SKU's minimum, maximum and step, and returns
 * the corrected value as text. A toast explains each correction. Empty input starts at one step.
 * Values above the maximum are clamped down to a step multiple, values below the minimum jump to
 * the minimum, and other values are rounded down to a step multiple. The texts argument may be
 * null, in which case the toast messages for those cases are null.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom

import android.text.TextUtils
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuQuantityTextData
import com.alibaba.wireless.util.ToastUtil

object SkuQuantityUtil {
    var firstUpdate = true
    fun computeQuantity(skuItem: SkuItem, texts: SkuQuantityTextData?, tvQuantityIn: String): String {
        var tvQuantity = tvQuantityIn
        val minQuantity = skuItem.minQuantity
        val maxQuantity = skuItem.maxQuantity
        val step = skuItem.step
        val unit = skuItem.unit
        val sellUnit = skuItem.sellUnit
        val moreThanMaxText = texts?.moreThanMaxText
        val nonStepText = texts?.nonStepText
        if (TextUtils.isEmpty(tvQuantity)) {
            // 初始化
            tvQuantity = step.toString()
        } else {
            // The input must be an integer string, because toInt throws NumberFormatException on
            // anything else.
            val etQuantity = tvQuantity.toInt()
            if (etQuantity != maxQuantity) {
                // Example: max 25, step 10, input 30 gives count 2 and returns "20"; the minimum
                // is not rechecked here.
                if (etQuantity > maxQuantity) {
                    // Clamp to the largest multiple of step not above the maximum; the message
                    // template has "{maxQuantity}" replaced by the limit.
                    val count = maxQuantity / step
                    ToastUtil.showToast(moreThanMaxText?.replace("{maxQuantity}", maxQuantity.toString()))
                    tvQuantity = (count * step).toString()
                } else {
                    // The minimum is returned as is, without step alignment. For example, min 3,
                    // step 2, input 1 returns "3".
                    if (etQuantity < minQuantity) {
                        tvQuantity = minQuantity.toString()
                        setQuantity(minQuantity, "最小购买数量为" + minQuantity + "件")
                    } else {
                        val count = etQuantity / step
                        val monute = etQuantity % step
                        // A positive value below one step rounds up to a single step (step 5,
                        // input 3 returns "5"); an input of 0 is kept as "0" with no toast.
                        if (etQuantity < step) {
                            if (etQuantity != 0) {
                                tvQuantity = step.toString()
                                ToastUtil.showToast(nonStepText)
                            }
                        } else {
                            // Values from one step upward that are not multiples round down. For
                            // example, step 5, input 12 gives count 2 and returns "10".
                            if (monute != 0) {
                                ToastUtil.showToast(nonStepText)
                                tvQuantity = (count * step).toString()
                            }
                        }
                    }
                }
            } else {
                // An input exactly at the maximum is still floored to a step multiple, with a
                // toast only when it was misaligned. For example, max 25, step 10 returns "20".
                val count = etQuantity / step
                if (etQuantity % step != 0) {
                    ToastUtil.showToast(nonStepText)
                }
                tvQuantity = (count * step).toString()
            }
        }
        return tvQuantity
    }

    /**
     * Only shows the message; the quantity argument does not affect anything here.
     */
    private fun setQuantity(quantity: Int, message: String) {
        ToastUtil.showToast(message)
    }
}
