/*
 * Integer trigger codes for hand detection. Static gestures use 7 to 26, generic hand states use
 * 27 to 31, and swipe motions use 32 to 36, so every code is unique across the three groups.
 */
package com.taobao.android.librace;

public class AlgTrigger {
    /**
     * Codes 27 to 31 cover an unknown or blurred hand and thumb directions. They start directly
     * after HAND_PRAY (26).
     */
    public static final int HAND_UNKNOWN        = 27;
    public static final int HAND_BLUR           = 28;
    public static final int HAND_THUMBS_DOWN    = 29;
    public static final int HAND_THUMBS_LEFT    = 30;
    public static final int HAND_THUMBS_RIGHT   = 31;

    /**
     * Motion codes have their own unknown value (32), separate from HAND_UNKNOWN (27).
     */
    public static final int HAND_MOTION_UNKNOWN     = 32;
    public static final int HAND_MOTION_SWIPE_LEFT  = 33;
    public static final int HAND_MOTION_SWIPE_RIGHT = 34;
    public static final int HAND_MOTION_SWIPE_UP    = 35;
    public static final int HAND_MOTION_SWIPE_DOWN  = 36;


    /**
     * 7 is the lowest code defined; the Chinese remarks on these lines list the poses each code
     * also covers, and several codes group more than one pose.
     */
    public static final int HAND_APPEAR     = 7;  //有手
    public static final int HAND_OK         = 8;
    public static final int HAND_PALM       = 9;  //手掌
    public static final int HAND_FINGER     = 10; //单只食指，无大拇指
    public static final int HAND_NUM8       = 11; //数字8
    /**
     * This code and HAND_LOVE (17) both mention a single-hand heart in their remarks.
     */
    public static final int HAND_HEART      = 12; //单手比心/拜托/爱心/拇指食指/巴拉+握
    public static final int HAND_FIST       = 13; //握拳 + 九宫格拜托/双手五指张开互握+单手握拳/单手或双手握拳+单手五指张开/双岛+剪刀手/嘴边三只手指
    public static final int HAND_HOLDUP     = 14; //拳头 + 略大
    public static final int HAND_CONGRATULATE  = 15; //恭喜
    public static final int HAND_YEAH          = 16; //剪刀手
    public static final int HAND_LOVE          = 17; //单手比心/拜托
    public static final int HAND_GOOD          = 18; // good
    public static final int HAND_ROCK          = 19; // 食指+小拇指对头，其他拳头
    public static final int HAND_NUM3          = 20; // 两手捂脸 + 数字3
    public static final int HAND_NUM4          = 21; //双手拇指对头，其他拳头 + 疑似数字4
    public static final int HAND_NUM6          = 22; // 数字6
    public static final int HAND_NUM7          = 23; //数字7
    public static final int HAND_NUM9          = 24; //数字9 + 瞄准枪击
    public static final int HAND_GREETING      = 25; // 握手 + 双手头后
    public static final int HAND_PRAY          = 26; //双手合十祈福


}
