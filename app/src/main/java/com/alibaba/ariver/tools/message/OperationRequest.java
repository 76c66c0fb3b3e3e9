/*
 * Operation message that carries a device id, an app id and a JSON payload, with instances
 * recycled through a static free list. obtain pops a pooled instance or constructs a new one, and
 * both paths fill deviceId and appId from the tools manager. recycle clears the fields and pushes
 * the instance back while the pool holds fewer than MAX_POOL_SIZE entries.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class OperationRequest extends BaseRequest {
    private String deviceId;
    private String appId;
    private JSONObject data;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public OperationRequest(MessageType messageType, JSONObject data) {
        super(messageType);
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        this.deviceId = rvToolsManager.getContext().getDeviceId();
        this.appId = rvToolsManager.getCurrentAppId();
        this.data = data;
    }

    public JSONObject toJSON() {
        JSONObject jo = new JSONObject();
        jo.put("messageType", getMessageType());
        jo.put("deviceId", deviceId);
        jo.put("appId", appId);
        jo.put("data", data);
        return jo;
    }

    public String toJSONString() {
        return toJSON().toJSONString();
    }

    // pool area
    private static final int MAX_POOL_SIZE = 25;
    private static final Object sPoolSync = new Object();
    /**
     * Head of a singly linked free list chained through next; it is read and changed only while
     * holding sPoolSync.
     */
    private static OperationRequest sPool;
    private static int sPoolSize = 0;
    OperationRequest next;

    /**
     * The pooled path repeats the constructor's work by hand, refreshing deviceId and appId from
     * the manager so a reused instance never keeps values from its last use.
     */
    public static OperationRequest obtain(MessageType messageType, JSONObject data) {
        synchronized (sPoolSync) {
            if (sPool != null) {
                RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
                OperationRequest m = sPool;
                sPool = m.next;
                m.next = null;
                m.messageType = messageType;
                m.deviceId = rvToolsManager.getContext().getDeviceId();
                m.appId = rvToolsManager.getCurrentAppId();
                m.data = data;
                sPoolSize--;
                return m;
            }
        }
        // This runs only when the pool is empty, and it constructs outside the lock.
        return new OperationRequest(messageType, data);
    }

    /**
     * The caller must stop using the instance after this call, since it may be handed out again by
     * obtain. When the pool already holds 25 instances, this one is simply dropped.
     */
    public void recycle() {
        messageType = null;
        deviceId = null;
        appId = null;
        data = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
