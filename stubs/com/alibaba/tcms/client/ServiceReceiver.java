// Stand-in for the IM SDK class ServiceReceiver (com.alibaba.tcms.client.ServiceReceiver): an IM kit widget over the framework's BroadcastReceiver; values the app sets are kept (only the members that the app calls).
package com.alibaba.tcms.client;

public class ServiceReceiver extends android.content.BroadcastReceiver {
    private com.alibaba.tcms.client.LocalReceiver receiver;

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        android.util.Log.d("ServiceReceiver", "received " + intent);
    }

    public void setReceiver(com.alibaba.tcms.client.LocalReceiver p0) {
        this.receiver = p0;
    }
}
