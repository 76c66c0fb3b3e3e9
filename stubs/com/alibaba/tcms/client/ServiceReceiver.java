// Stand-in for the IM SDK class ServiceReceiver (com.alibaba.tcms.client.ServiceReceiver): the answer channel a push-service command carries (a ResultReceiver on the caller's handler), handing each result on to the local receiver the app sets.
package com.alibaba.tcms.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ServiceReceiver extends ResultReceiver {
    private LocalReceiver receiver;

    public ServiceReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(LocalReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
