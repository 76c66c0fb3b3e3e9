/*
 * Defines integer effect codes grouped by hundreds. The values 0 and 1 are the base and beauty
 * codes, 101–104 are colour filters, and 201–204 are image transitions. Code 301 is the chartlet,
 * 401–403 form the vibrato group, and 5000 means none.
 */
package com.taobao.xsandroidcamera;

public class EffectType {
    public static final int EFFECT_TYPE_BASIC_YUV = 0;//只是切换纹理类型，外部不要设置
    public static final int EFFECT_TYPE_FACE_BEAUTY = 1;//美颜效果

    public static final int EFFECT_TYPE_COLOR_STYLE_CHALKBOARD = 101;//滤色-黑板风
    public static final int EFFECT_TYPE_COLOR_STYLE_REDGELB = 102;//滤色-红吉尔伯特
    public static final int EFFECT_TYPE_COLOR_STYLE_NEWWARM = 103;//滤色-新暖色
    public static final int EFFECT_TYPE_COLOR_STYLE_COOLCHILDREN = 104;//滤色-城市孩子（冷）

    public static final int EFFECT_TYPE_VIBRATO_SOULSTUFF = 401;//抖音-灵魂出窍
    public static final int EFFECT_TYPE_VIBRATO_JITTER = 402;//抖音-抖动
    public static final int EFFECT_TYPE_VIBRATO_GRAFFITI = 403;//抖音-涂鸦

    // 贴图
    public static final int EFFECT_TYPE_CHARTLET = 301;//贴图
    /**
     * The declarations are not in numeric order: the 200-series transitions follow the 301
     * chartlet code and sit under its heading.
     */
    public static final int EFFECT_TYPE_IMAGE_TRANSITION_SHUTTERS = 201;//图片过渡-水平百叶窗
    public static final int EFFECT_TYPE_IMAGE_TRANSITION_CIRCLE = 202;//图片过渡-圆形过渡
    public static final int EFFECT_TYPE_IMAGE_TRANSITION_LEFTRIGHT = 203;//图片过渡-左右分开
    public static final int EFFECT_TYPE_IMAGE_TRANSITION_FADE = 204;//图片过渡-融合


    /**
     * The value 5000 lies outside every group above.
     */
    public static final int EFFECT_TYPE_NONE = 5000;
}
