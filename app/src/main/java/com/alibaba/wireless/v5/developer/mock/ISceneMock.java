package com.alibaba.wireless.v5.developer.mock;

/**
 * 场景模拟
 */
public interface ISceneMock {

    /**
     * 开始模拟
     */
    void startMockConfig();

    /**
     * 结束模拟
     */
    void stopMockConfig();
}
