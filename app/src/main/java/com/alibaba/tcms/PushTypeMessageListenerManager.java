/*
 * Process-wide singleton holding at most one PushTypeMessageListener, so code handling push-type
 * messages can fetch whichever listener was last set.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PushTypeMessageListenerManager {
    static {
        ReportUtil.addClassCallTime(2142907455);
    }

    private static PushTypeMessageListenerManager instance = new PushTypeMessageListenerManager();

    public static PushTypeMessageListenerManager getInstance() {
        return instance;
    }
    
    /**
     * Starts null, and each set replaces the previous listener instead of adding another, so
     * callers of the getter must handle null.
     */
    private PushTypeMessageListener pushTypeMessageListener;

    /**
     * @return the pushTypeMessageListener
     */
    public PushTypeMessageListener getPushTypeMessageListener() {
        return pushTypeMessageListener;
    }

    /**
     * @param pushTypeMessageListener
     *            the pushTypeMessageListener to set
     */
    public void setPushTypeMessageListener(PushTypeMessageListener pushTypeMessageListener) {
        this.pushTypeMessageListener = pushTypeMessageListener;
    }
}
