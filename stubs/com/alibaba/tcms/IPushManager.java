// Stand-in for the IM SDK interface IPushManager (com.alibaba.tcms.IPushManager): the push channel as the app uses it (start, client id, tags, turning push on and off, reading a pushed intent, notice icon and sound, server time); the members are those that XPushManager implements.
package com.alibaba.tcms;

import android.content.Context;
import android.content.Intent;

public interface IPushManager {
    void init(Context context, String appKey, PushListener listener);

    TCMResult<String> getClientId();

    TCMResult<Boolean> setTag(String tag);

    TCMResult<Boolean> unsetTag(String tag);

    String getMessageType(Intent intent);

    String getMessage(Intent intent);

    String getMessageSign(Intent intent);

    TCMResult<Boolean> enablePush();

    TCMResult<Boolean> disablePush();

    void setNoticeAppIcon(int appIcon);

    void setNoticeSound(int appNoticeSound);

    long getServiceTime();
}
