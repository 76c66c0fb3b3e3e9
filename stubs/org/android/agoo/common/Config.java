// Stand-in for the Agoo push SDK class Config: the app key, device token and ACCS config tag
// that Agoo registered with. There is no registration here: the app key is the default ACCS
// config's and there is no device token.
package org.android.agoo.common;

import android.content.Context;

import com.taobao.accs.AccsClientConfig;

public class Config {

    public static String getAgooAppKey(Context context) {
        AccsClientConfig config = AccsClientConfig.getConfigByTag(AccsClientConfig.DEFAULT_CONFIGTAG);
        return config == null ? null : config.getAppKey();
    }

    /** The token that registration would give; never registered here. */
    public static String getDeviceToken(Context context) {
        return null;
    }

    public static String getAccsConfigTag(Context context) {
        return AccsClientConfig.DEFAULT_CONFIGTAG;
    }
}
