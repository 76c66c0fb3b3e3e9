// Stand-in for the IM SDK interface PushDataListener (com.alibaba.tcms.PushDataListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.tcms;

public interface PushDataListener {
    void onPushData(long msgId, String appKey, String data, String sign, boolean onlyOnline);

    void onStatus(int status, String data);

    void onXpushStatus(int status, String data);
}
