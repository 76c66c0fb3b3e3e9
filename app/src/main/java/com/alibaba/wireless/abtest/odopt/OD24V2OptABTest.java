/*
 * Shared contract for the optimization buckets: the module name each bucket and the lookup use,
 * plus the on/off switch.
 */
package com.alibaba.wireless.abtest.odopt;

import com.alibaba.wireless.valve.IGroupD;

public interface OD24V2OptABTest extends IGroupD {

    /**
     * 模块名，AB分桶模块名
     */
    public static final String MODULE = "202412131010_1218";

    /**
     * 2.4性能优化总开关判断方法
     *
     * @return true 性能优化生效；false 性能优化回退
     */
    boolean isEnable();

}
