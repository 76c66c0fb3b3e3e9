/*
 * Reads per-version feature switches from a private preferences file: a comma-separated list of
 * disabled features and a flexa flag, both keyed by the installed version name.
 */
package app.split;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

public final class DynamicFeatureConfig {

    /**
     * Opened by whichever method runs first and then shared, so later contexts are not used to
     * open it again.
     */
    public static SharedPreferences preferences;

    public static HashSet<String> getDisabledFeatures(Context context) {
        HashSet<String> disableFeatures = new HashSet<String>();
        if (null == preferences) {
            preferences = context.getSharedPreferences("dynamic_features_config", Context.MODE_PRIVATE);
        }

        // For version 2.3.0 the key is disableFeatures_2.3.0; a stored value "a,b" yields the set
        // {a, b}.
        String featuresString = preferences.getString("disableFeatures_" + getAppVersion(context), "");
        if (!TextUtils.isEmpty(featuresString)) {
            disableFeatures.addAll(Arrays.asList(featuresString.split(",")));
        } else {
            // An empty or missing list falls back to one default disabled feature.
            disableFeatures.add("taobao_audio");
        }

        return disableFeatures;
    }

    public static boolean isFlexaEnabled(Context context) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("dynamic_features_config", Context.MODE_PRIVATE);
        }

        // A missing flag counts as enabled.
        return preferences.getBoolean("flexa_enabled_" + getAppVersion(context), true);
    }

    public static String getAppVersion(Context context) {
        // Used when the package lookup fails, so keys still get a version suffix.
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

}
