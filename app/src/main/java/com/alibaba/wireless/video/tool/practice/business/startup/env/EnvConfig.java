/*
 * Chooses and persists the server environment used at runtime. The choice is stored as an int
 * preference under ENV_KEY. EnvProperties reads it once, builds the matching IEnvProperties and
 * keeps it in a static field, and isRelease, isPreRelease and isDaily compare that object's
 * LocalEnv. switchEnvConfig lets the user pick an environment from a dialog and then kills the
 * process so the next start reads the new code.
 */
package com.alibaba.wireless.video.tool.practice.business.startup.env;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.tool.practice.common.sp.PreferencesUtils;

public class EnvConfig {

    private static final String ENV_KEY = "env_index_key";
    public static final int ENV_RELEASE = 0;
    private static final int ENV_PRE = 1;
    public static final int ENV_DAILY = 2;

    private static IEnvProperties mEnvProperties;

    public enum LocalEnv {
        Daily,
        PreRelease,
        Release
    }

    /**
     * A stored 1, or no stored value, gives PreReleaseEnv; 0 or an unknown code such as 5 gives
     * ReleaseEnv. The object is built only while the field is null, so preference writes made
     * afterwards do not change it within this process.
     */
    public static IEnvProperties EnvProperties() {
        if (mEnvProperties == null) {
            int envCode = PreferencesUtils.getInt(AppUtil.getApplication(), ENV_KEY, ENV_PRE);
            switch (envCode) {
                case ENV_PRE:
                    mEnvProperties = new PreReleaseEnv();
                    break;
                case ENV_DAILY:
                    break;
                case ENV_RELEASE:
                default:
                    mEnvProperties = new ReleaseEnv();
            }
        }
        return mEnvProperties;
    }

    /**
     * Here the default is pre-release, as in EnvProperties, so with nothing stored the label
     * matches the active environment.
     */
    public static String getCurrentEnv() {
        int envCode = PreferencesUtils.getInt(AppUtil.getApplication(), ENV_KEY, ENV_PRE);
        switch (envCode) {
            case ENV_PRE:
                return "预发";
            case ENV_DAILY:
                return "日常";
            case ENV_RELEASE:
            default:
                return "线上";
        }
    }

    public static void switchEnvConfig(final Context context) {
        // The item positions must match the code constants (0 release, 1 pre-release, 2 daily),
        // because the clicked index is stored directly as the code.
        final String[] envArr = new String[]{"线上环境", "预发环境", "日常环境"};
        String title = String.format("当前环境: %s : %s", getCurrentEnv(), EnvProperties().getAppKey());
        new AlertDialog.Builder(context).setTitle(title).setItems(envArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferencesUtils.putInt(AppUtil.getApplication(), ENV_KEY, which);
                // The process is ended because EnvProperties stays cached; the new code is read
                // only on the next start.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).create().show();
    }

    /**
     * Only writes the preference, and a null argument is ignored. If EnvProperties has already
     * built its object, the change takes effect only in a new process.
     */
    public static void switchConfig(LocalEnv env) {
        if (env == null) {
            return;
        }
        switch (env) {
            case Daily:
                PreferencesUtils.putInt(AppUtil.getApplication(), ENV_KEY, ENV_DAILY);
                break;
            case PreRelease:
                PreferencesUtils.putInt(AppUtil.getApplication(), ENV_KEY, ENV_PRE);
                break;
            case Release:
                PreferencesUtils.putInt(AppUtil.getApplication(), ENV_KEY, ENV_RELEASE);
                break;
        }
    }

    public static boolean isDaily() {
        return EnvProperties().getLocalEnv() == LocalEnv.Daily;
    }

    public static boolean isPreRelease() {
        return EnvProperties().getLocalEnv() == LocalEnv.PreRelease;
    }

    public static boolean isRelease() {
        return EnvProperties().getLocalEnv() == LocalEnv.Release;
    }

}
