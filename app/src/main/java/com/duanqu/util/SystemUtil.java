/*
 * Exposes Android system properties and a bitmask of ARM CPU features, both read through native
 * methods. The mask is loaded once in the static initializer, and hasNEON tests a single bit of
 * it. The CPU_ARM_FEATURE constants are single-bit flags that can be combined or tested against
 * that mask.
 */
package com.duanqu.util;

public class SystemUtil {

    public static final String PROP_PRODUCT_NAME = "ro.product.name";
    public static final String PROP_PRODUCT_MODEL = "ro.product.model";
    public static final String PROP_PRODUCT_BOARD = "ro.product.board";

    public static final int CPU_ARM_FEATURE_ARMv7           =    1;
    public static final int CPU_ARM_FEATURE_VFPv3           =    2;
    public static final int CPU_ARM_FEATURE_NEON            =    4;
    public static final int CPU_ARM_FEATURE_LDREX_STREX     =    8;
    public static final int CPU_ARM_FEATURE_VFPv2           =   16;
    public static final int CPU_ARM_FEATURE_VFP_D32         =   32;
    public static final int CPU_ARM_FEATURE_VFP_FP16        =   64;
    public static final int CPU_ARM_FEATURE_VFP_FMA         =  128;
    public static final int CPU_ARM_FEATURE_NEON_FMA        =  256;
    public static final int CPU_ARM_FEATURE_IDIV_ARM        =  512;
    public static final int CPU_ARM_FEATURE_IDIV_THUMB2     = 1024;
    public static final int CPU_ARM_FEATURE_iWMMXt          = 2048;

    private static long _CPUFeatures = Long.MAX_VALUE;

    public static boolean hasNEON() {
        // The int flag is widened to long before the AND, and only the NEON bit is tested.
        return ((_CPUFeatures & CPU_ARM_FEATURE_NEON) > 0);
    }

    /**
     * key is a property name such as PROP_PRODUCT_MODEL.
     */
    public static String getProperty(String key) {
        return _getProperty(key);
    }

    private static native long _getCPUFeatures();

    private static native String _getProperty(String key);

    static {
        // The native library must already be loaded when this class initializes, or this call
        // throws UnsatisfiedLinkError.
        _CPUFeatures = _getCPUFeatures();
    }
}
