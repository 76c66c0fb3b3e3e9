/*
 * Declares the shared flow steps: refresh, and request with or without parameters.
 */
package com.alibaba.wireless.home.v11.fragment;

import java.util.Map;

/**
 * 流程分离接口
 */
public interface IFlowInterface {
    void refresh();

    void request();

    void request(Map<String, String> params);
}
