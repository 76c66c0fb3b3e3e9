/*
 * Lists image layouts: unknown, stereo pairs split top/bottom or left/right, equirectangular and
 * cube panoramas in mono, left-right or up-down form, and custom uneven variants.
 */
package com.alibaba.ais.vrsdk.panovr.common;

/**
 * 图片类型
 */
public enum VRRenderType {
    UNKNOWN,                                    // 未知
    STEREO_UP_DOWN,                             // 上下立体图
    STEREO_LEFT_RIGHT,                          // 左右立体图
    EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA,        // 左右全景
    EQUIRECTANGULAR_UP_DOWN_PANORAMA,           // 上下全景
    EQUIRECTANGULAR_UP_DOWN_PANORAMA_CUSTOM,    // 上下不对称全景
    EQUIRECTANGULAR_MONO_PANORAMA,              // 单眼全景
    CUBE_LEFT_RIGHT_PANORAMA,                   // 左右立方图
    CUBE_UP_DOWN_PANORAMA,                      // 上下立方图
    CUBE_MONO_PANORAMA,                         // 单眼立方图
    EQUIRECTANGULAR_LEFT_RIGHT_PANORAMA_CUSTOM, // 不等宽的左右立体全景
}
