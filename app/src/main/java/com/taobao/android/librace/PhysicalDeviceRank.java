package com.taobao.android.librace;

/**
 * 物理设备分级
 */
public class PhysicalDeviceRank {
    /**
     * 未指定或其他
     */
    public final static int NONE = 0;

    /**
     * 高性能设备
     */
    public final static int HIGH = 1;

    /**
     * 中等设备
     */
    public final static int MEDIUM = 2;

    /**
     * 低端设备
     */
    public final static int LOW = 3;
}
