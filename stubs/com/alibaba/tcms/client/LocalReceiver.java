// Stand-in for the IM SDK interface LocalReceiver (com.alibaba.tcms.client.LocalReceiver): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.tcms.client;

public interface LocalReceiver {
    void onReceiveResult(int resultCode, android.os.Bundle resultData);
}
