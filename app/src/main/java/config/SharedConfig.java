package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/** Switches of the home page kept on the device (read with their default when never set). */
public final class SharedConfig {
    public static final String NAME = "home_shared_config";

    private SharedConfig() {
    }

    public static SharedPreferences getPreferences() {
        return AppUtil.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
