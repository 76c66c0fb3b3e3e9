/*
 * Answers a connect-status request by reading the push channel status from TCMPushIO and sending
 * it back through the caller's ResultReceiver.
 */
package com.alibaba.tcms.action;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.tcms.TCMPushIO;
import com.alibaba.tcms.TCMResult;

/**
 * Reports the connect status of the push channel.
 */
public class ConnectStatusAction implements Action<String> {

    @Override
    public String parser(String data) {
        return data;
    }

    /**
     * Always replies with result code 0 and a Bundle whose "data" entry is the string form of a
     * TCMResult holding code 0 and the channel status. The incoming data is not used.
     */
    @Override
    public void process(String data, ResultReceiver resultReceiver) {
        int status = TCMPushIO.getInstance().getChannelStatus();
        TCMResult<Object> result = new TCMResult<Object>();
        result.setCode(0);
        result.setData((status));

        Bundle data2 = new Bundle();
        data2.putString("data", result.toString());
        resultReceiver.send(0, data2);
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    public boolean checkLogin() {
        return false;
    }
}
