/*
 * Keeps one shared mock header name and value, with the instance created lazily inside a
 * synchronized getInstance. Each setMockHeader call stores the value and also pushes it to
 * MtopHeaderSetting as a custom header under the current key. Set the key before the value,
 * because setMockHeader reads the key at the moment it is called.
 */
package com.alibaba.wireless.monitor;

import android.text.TextUtils;

import com.alibaba.wireless.net.support.header.MtopHeaderSetting;

public class MonitorHeaderManager {

    private static MonitorHeaderManager INSTANCE;
    /**
     * Starts equal to CBU_MOCK_CONTENT, so header pushes work even if setMockHeaderKey is never
     * called.
     */
    private String                      mockHeaderKey = "cbuMockContent";

    private String mockHeader = "";
    public static final String CBU_MOCK_CONTENT = "cbuMockContent";

    public synchronized static MonitorHeaderManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MonitorHeaderManager();
        }
        return INSTANCE;
    }

    @Deprecated
    public String getMockHeaderKey() {
        return mockHeaderKey;
    }

    public void setMockHeaderKey(String mockHeaderKey) {
        this.mockHeaderKey = mockHeaderKey;
    }

    @Deprecated
    public String getMockHeader() {
        return mockHeader;
    }

    public void setMockHeader(String mockHeader) {
        this.mockHeader = mockHeader;
        // An empty or null key skips the push and the value is only stored, e.g. after
        // setMockHeaderKey("") a call to setMockHeader("x") only updates the field.
        if (!TextUtils.isEmpty(mockHeaderKey)) {
            MtopHeaderSetting.setCustomHeader(mockHeaderKey, mockHeader);
        }
    }

}
