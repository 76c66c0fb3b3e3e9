/*
 * Adds update operations to the core Service lifecycle; Callback reports the result of
 * checkVersion as hasUpdate with a data string, or as noUpdate.
 */
package com.alibaba.wireless.update.updateversion;

import android.content.Context;

import com.alibaba.wireless.core.Service;

public interface UpdateService extends Service {

    interface Callback {
        void hasUpdate(String data);
        void noUpdate();
    }

    void initUpdate(Context context, String appKey, String appSecret, int type);

    void checkVersion(Callback callback);

    void initExecute(Context context, boolean isShowConfirm, boolean isShowDownloadConfirm, boolean isWifiAutoUpdate);

    void initSilent();

}
