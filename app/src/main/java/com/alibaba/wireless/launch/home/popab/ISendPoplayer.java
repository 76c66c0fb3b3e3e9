/*
 * Valve group that also reports whether its variant is the dacu one.
 */
package com.alibaba.wireless.launch.home.popab;

import com.alibaba.wireless.valve.IGroupD;

public interface ISendPoplayer extends IGroupD {
    boolean isDacu();
}
