// Stand-in for the TLog logging SDK interface IEnvironment: where TLogInitializer asks for the
// app key, device id, channel id and app version that were not set on it directly.
package com.taobao.tao.log;

import android.content.Context;

public interface IEnvironment {
    String getAppkey(Context context);

    String getUtdid(Context context);

    String getTTID(Context context);

    String getAppVersion(Context context);
}
