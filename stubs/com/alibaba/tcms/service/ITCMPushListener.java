// Stand-in for the IM SDK interface ITCMPushListener (com.alibaba.tcms.service.ITCMPushListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.tcms.service;

public interface ITCMPushListener {
    void onPushData(long type, String key, String data, String ids, boolean isRecover);

    void onStatus(int status, String data);

    void onXpushStatus(int status, String data);
}
