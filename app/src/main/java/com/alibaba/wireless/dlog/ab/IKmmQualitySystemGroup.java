/*
 * Experiment group that reports the quality-system switch and a raw allow-list string.
 */
package com.alibaba.wireless.dlog.ab;

import com.alibaba.wireless.valve.IGroup;

public interface IKmmQualitySystemGroup extends IGroup {
    boolean isAccessQualitySystem();
    String getModuleAllowList();
}
