// Stand-in for the IM SDK interface IMiPushManager (com.alibaba.tcms.mipush.interfacex.IMiPushManager): imi push manager: the members the app calls.
package com.alibaba.tcms.mipush.interfacex;

import android.content.Context;
import android.content.Intent;
import com.xiaomi.mipush.sdk.MiPushMessage;

public interface IMiPushManager {
    MiPushMessage getPushMessage(Intent intent);

    boolean isSupportMiPush();

    void setDebug(boolean isDebug);

    void init(Context context, String appId, String miAppKey, String appKey);

    int getPushType(Intent intent);

    String getPushString(Intent intent);
}
