/*
 * Keeps the IDE WebSocket alive by sending a HEARTBEAT request when a full interval passes with no
 * message sent; the interval is 60 s by default. It is a Runnable that schedules itself on the
 * RequestDispatcher. startHeartbeat queues the first run one interval later, each run compares the
 * dispatcher's last send time with the interval and reschedules, and terminateHeartbeat removes
 * the pending run.
 */
package com.alibaba.ariver.tools.core;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

/**
 * RVTools的心跳实现类. 若一个周期内没有发送请求，则发送heartbeat维持socket长连接
 *
 */
@Keep
public class Heartbeat implements Runnable {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }
    private static final long DEFAULT_HEARTBEAT_INTERVAL = 60 * 1000;
    private static final String LOG_TAG = "RVTools_Heartbeat";
    private static final JSONObject EMPTY_MESSAGE = new JSONObject();

    private long mHeartbeatInterval;
    private RequestDispatcher mDispatcher;

    public Heartbeat(RequestDispatcher dispatcher) {
        mDispatcher = dispatcher;
        mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    }

    /**
     * A zero or negative value resets the interval to the 60 s default; the new value is used from
     * the next run.
     */
    public void setHeartbeatInterval(long heartbeatInterval) {
        if (heartbeatInterval > 0) {
            mHeartbeatInterval = heartbeatInterval;
        } else {
            mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        }
    }

    public void startHeartbeat() {
        long initDelay = mHeartbeatInterval;
        mDispatcher.dispatchRunnable(this, initDelay);
    }

    public void terminateHeartbeat() {
        mDispatcher.removeRunnable(this);
    }

    @Override
    public void run() {
        // Returns without rescheduling, so once the dispatcher refuses requests the cycle ends
        // until startHeartbeat is called again.
        if (!canDispatchRequest()) {
            RVLogger.d(LOG_TAG, "canDispatchRequest=false");
            return;
        }

        long distance = calcDistance();
        RVLogger.d(LOG_TAG, "distance: " + distance);
        if (distance <= 0) {
            sendHeartbeatMessage();
        }

        // 计算下次触发心跳的延时，不超过一个心跳周期
        if (distance <= 0) {
            distance += mHeartbeatInterval;
        }
        long delayMillis = distance <= mHeartbeatInterval ? distance : mHeartbeatInterval;
        mDispatcher.dispatchRunnable(this, delayMillis);
    }

    private long calcDistance() {
        long lastSendTime = mDispatcher.getLastMsgSendTime();
        // A send time of zero or less means nothing has been sent yet, and -1 forces an immediate
        // heartbeat.
        if (lastSendTime <= 0) {
            return -1;
        }
        return mHeartbeatInterval - (SystemClock.elapsedRealtime() - lastSendTime);
    }

    private void sendHeartbeatMessage() {
        OperationRequest request = OperationRequest.obtain(MessageType.HEARTBEAT, EMPTY_MESSAGE);
        RVLogger.d(LOG_TAG, "client send heartbeat: " + request.toJSONString());
        mDispatcher.dispatchRequest(request);
    }

    private boolean canDispatchRequest() {
        return mDispatcher != null && mDispatcher.canDispatchRequest();
    }
}
