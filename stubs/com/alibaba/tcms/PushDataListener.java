// Stand-in for the IM SDK interface PushDataListener (com.alibaba.tcms.PushDataListener): only the members that the app calls.
package com.alibaba.tcms;

public interface PushDataListener {
    void onPushData(long msgId, String appKey, String data, String sign, boolean onlyOnline);

    void onStatus(int status, String data);

    void onXpushStatus(int status, String data);
}
