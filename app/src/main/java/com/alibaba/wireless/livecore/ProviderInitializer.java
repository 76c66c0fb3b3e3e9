/*
 * Declares two no-argument initialization hooks; nothing here fixes their call order.
 */
package com.alibaba.wireless.livecore;

public interface ProviderInitializer {
    void initDateProvider();
    void initFrameProvider();
}
