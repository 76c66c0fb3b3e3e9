// Stand-in for the IM SDK interface PushListener (com.alibaba.tcms.PushListener): push listener: the members the app calls.
package com.alibaba.tcms;

import android.content.Context;

public interface PushListener {
    void onClientIdUpdate(String clientid);

    void onServiceStatus(boolean isAlive);

    void onCustomPushData(Context arg0, String text);
}
