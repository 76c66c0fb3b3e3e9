package com.alibaba.wireless.actionCenter;

/**
 * action统一接口
 *
 */
public interface ActionInterface {
}
