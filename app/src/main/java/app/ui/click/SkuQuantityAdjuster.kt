/*
 * Normalizes a quantity the user typed for a SKU against the item's minimum, maximum and step, and
 * returns the text the field should show. Empty input becomes one step. Values at or above the
 * maximum are rounded down to a multiple of the step. Values below the minimum become the minimum.
 * Other values are rounded down to a step multiple, or raised to one step when below it. A toast
 * is shown whenever the value is changed for a step or minimum reason. Both methods first offer
 * the call to the surgeon hook.
 */
package app.ui.click

import android.text.TextUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuQuantityTextData
import com.alibaba.wireless.util.MessageDialogUtil

internal object SkuQuantityAdjuster {
    @Transient
    private var surgeonFlag: ISurgeon? = null

    fun adjustQuantity(skuItem: SkuItem, quantityTextData: SkuQuantityTextData?, value: String): String {
        val surgeon: ISurgeon? = surgeonFlag
        // When InstrumentAPI.support accepts the surgeon for key "3", the whole call and its
        // arguments go to its dispatch, and that result replaces the logic below.
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`(
                "3", arrayOf<Any?>(
                    this, skuItem, quantityTextData, value,
                )
            ) as String
        }
        val minValue: Int = skuItem.minQuantity
        val maxValue: Int = skuItem.maxQuantity

        val step: Int = skuItem.step

        val nonStepTxt: String? = quantityTextData?.nonStepText

        // For example, with step 5 an empty field becomes "5".
        val adjusted = if (TextUtils.isEmpty(value)) step.toString()
        else {
            // Integer.parseInt throws NumberFormatException for non-numeric text, and nothing here
            // catches it.
            val curQuantity: Int = Integer.parseInt(value)

            val result: String = when {
                // Checked before the minimum, so a value equal to the maximum is never raised to
                // the minimum; e.g. max 25, step 10: 25 / 10 = 2 and 25 % 10 = 5, so the toast
                // shows and "20" is returned.
                curQuantity == maxValue -> {
                    val stepCount: Int = curQuantity / step

                    val maxValueMod: Int = curQuantity % step

                    if (maxValueMod != 0) {
                        MessageDialogUtil.showToastSafe(0, nonStepTxt, false)
                    }
                    (step * stepCount).toString()
                }

                // Clamps to the maximum first and then rounds down; e.g. entering 40 with max 25
                // and step 10 gives 25 / 10 = 2, a toast and "20".
                curQuantity > maxValue -> {
                    val stepCount: Int = maxValue / step

                    if (maxValue % step != 0) MessageDialogUtil.showToastSafe(
                        0, nonStepTxt, false)
                    (step * stepCount).toString()
                }

                // Returns the minimum itself, without rounding it to the step.
                curQuantity < minValue -> {
                    (minValue).toString()
                        .also {
                            showMinQuantityToast(minValue, "最小购买数量为" + minValue + "件")
                        }
                }

                else -> {
                    val i1: Int = curQuantity / step
                    val mod: Int = curQuantity % step

                    // For example, with step 6 an entry of 4 becomes "6" with a toast, while 0 is
                    // returned unchanged.
                    if (curQuantity < step) {
                        if (0 != curQuantity) {
                            MessageDialogUtil.showToastSafe(0, nonStepTxt, false)
                            step.toString()
                        } else value
                    } else if (mod != 0) {
                        MessageDialogUtil.showToastSafe(0, nonStepTxt, false)
                        (step * i1).toString()
                    } else value
                }
            }
            result
        }

        return adjusted
    }

    private fun showMinQuantityToast(minQuantity: Int, message: String) {
        val surgeon: ISurgeon? = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, minQuantity, message))
            return
        }
        MessageDialogUtil.showToastSafe(0, message, false)
    }
}
