/*
 * Declares a contract of two no-argument, no-result calls: one to start and one to stop mock
 * configuration.
 */
package com.alibaba.wireless.launch.developer.mock;

public interface ISceneMock {
    void startMockConfig();
    void stopMockConfig();
}
