package com.alibaba.wireless.valdenor.common;

/**
 * 标识会员独立的Activity
 */
public interface IMemberStandAct {
}
