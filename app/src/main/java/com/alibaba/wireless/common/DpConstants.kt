package com.alibaba.wireless.common

import com.alibaba.wireless.util.DisplayUtil

/**
 * Sizes in pixels for the dp values the views use: dpN is N dp (dp0_5 is 0.5 dp, dp17_5 is
 * 17.5 dp), converted with the display density each time it is read.
 */
object DpConstants {

    private fun px(dp: Float): Int = DisplayUtil.dipToPixel(dp)

    @JvmStatic
    val dp0_5: Int
        get() = px(0.5f)

    @JvmStatic
    val dp1: Int
        get() = px(1f)

    @JvmStatic
    val dp2: Int
        get() = px(2f)

    @JvmStatic
    val dp2_5: Int
        get() = px(2.5f)

    @JvmStatic
    val dp3: Int
        get() = px(3f)

    @JvmStatic
    val dp4: Int
        get() = px(4f)

    @JvmStatic
    val dp4_5: Int
        get() = px(4.5f)

    @JvmStatic
    val dp6: Int
        get() = px(6f)

    @JvmStatic
    val dp8: Int
        get() = px(8f)

    @JvmStatic
    val dp9: Int
        get() = px(9f)

    @JvmStatic
    val dp9_5: Int
        get() = px(9.5f)

    @JvmStatic
    val dp10: Int
        get() = px(10f)

    @JvmStatic
    val dp11: Int
        get() = px(11f)

    @JvmStatic
    val dp12: Int
        get() = px(12f)

    @JvmStatic
    val dp13: Int
        get() = px(13f)

    @JvmStatic
    val dp14: Int
        get() = px(14f)

    @JvmStatic
    val dp15: Int
        get() = px(15f)

    @JvmStatic
    val dp16: Int
        get() = px(16f)

    @JvmStatic
    val dp17_5: Int
        get() = px(17.5f)

    @JvmStatic
    val dp18: Int
        get() = px(18f)

    @JvmStatic
    val dp20: Int
        get() = px(20f)

    @JvmStatic
    val dp22: Int
        get() = px(22f)

    @JvmStatic
    val dp24: Int
        get() = px(24f)

    @JvmStatic
    val dp29: Int
        get() = px(29f)

    @JvmStatic
    val dp30: Int
        get() = px(30f)

    @JvmStatic
    val dp32: Int
        get() = px(32f)

    @JvmStatic
    val dp34: Int
        get() = px(34f)

    @JvmStatic
    val dp36: Int
        get() = px(36f)

    @JvmStatic
    val dp38: Int
        get() = px(38f)

    @JvmStatic
    val dp39: Int
        get() = px(39f)

    @JvmStatic
    val dp40: Int
        get() = px(40f)

    @JvmStatic
    val dp42: Int
        get() = px(42f)

    @JvmStatic
    val dp44: Int
        get() = px(44f)

    @JvmStatic
    val dp45: Int
        get() = px(45f)

    @JvmStatic
    val dp49: Int
        get() = px(49f)

    @JvmStatic
    val dp52: Int
        get() = px(52f)

    @JvmStatic
    val dp53: Int
        get() = px(53f)

    @JvmStatic
    val dp58: Int
        get() = px(58f)

    @JvmStatic
    val dp76_5: Int
        get() = px(76.5f)

    @JvmStatic
    val dp92: Int
        get() = px(92f)

    @JvmStatic
    val dp98: Int
        get() = px(98f)

    @JvmStatic
    val dp108: Int
        get() = px(108f)

    @JvmStatic
    val dp134: Int
        get() = px(134f)

    @JvmStatic
    val dp136: Int
        get() = px(136f)

    @JvmStatic
    val dp157: Int
        get() = px(157f)

    @JvmStatic
    val dp190: Int
        get() = px(190f)

    /** 12.5 dp. */
    @JvmStatic
    val _125Dp: Int
        get() = px(12.5f)

    /** 9.3 dp. */
    @JvmStatic
    val _9_3_Dp: Int
        get() = px(9.3f)
}
