// Stand-in for the IM SDK interface IHuaweiPushManager (com.alibaba.tcms.hwpush.interfacex.IHuaweiPushManager): ihuawei push manager: the members the app calls.
package com.alibaba.tcms.hwpush.interfacex;

import android.content.Context;

public interface IHuaweiPushManager {
    boolean isSupportHWPush();

    void init(Context context);

    void setAppKey(String key);

    String getAppKey();
}
