/*
 * Type shared by this experiment's groups: a module key and a boolean hit flag read by the config
 * class.
 */
package com.alibaba.wireless.abtest.nostatic24v1;

import com.alibaba.wireless.valve.IGroupD;

public interface NoStatic24v1ABTest extends IGroupD {
    String MODULE = "202402021015_5633";
    /**
     * true 命中
     * false 未命中
     */
    boolean isStaticOpen();
}
