/*
 * Shared int constants, numbered consecutively from 0x03000000 upward.
 */
package com.alibaba.wireless.mvvm.anim.utils;

public class Ids {
    /**
     * Block base; each later id adds one, so a new id should take the next free value to stay
     * distinct.
     */
    public static final int anim_layout_multi_id = 0x03000000;
    public static final int view_drawable_1 = 0x03000001;
    public static final int view_drawable_2 = 0x03000002;
    public static final int view_translation_x = 0x03000003;
    public static final int view_translation_y = 0x03000004;
    public static final int view_is_fill_after = 0x03000005; // 动画结束后，是否固定最终位置
    public static final int view_translation_straight_k = 0x03000006;
}
