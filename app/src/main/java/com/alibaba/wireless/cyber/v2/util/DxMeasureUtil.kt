/*
 * Converts a dp value to pixels after scaling it by the screen width divided by the pixel width of
 * 375 dp.
 */
package com.alibaba.wireless.cyber.v2.util

import com.alibaba.wireless.util.DensityUtil

object DxMeasureUtil {

    fun dipToPixel(dpValue: Float): Int {
        return DensityUtil.dipToPixel((dpValue * dxChangeScale()).toInt().toFloat())
    }

    /**
     * dp转换成dx的scale
     */
    fun dxChangeScale(): Float {
        return DensityUtil.getScreenWidth() / DensityUtil.dipToPixel(375f).toFloat()
    }

}
