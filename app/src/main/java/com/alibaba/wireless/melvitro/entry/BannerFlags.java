/*
 * Two static, mutable switches; the banner starts enabled and not suppressed.
 */
package com.alibaba.wireless.melvitro.entry;

/**
 * 浮窗 Banner 的静态开关。
 */
public final class BannerFlags {
    public static boolean enabled = true;
    public static boolean suppressed;
}
