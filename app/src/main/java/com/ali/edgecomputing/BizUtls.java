package com.ali.edgecomputing;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;

/**
 * Biz common utils
 *
 */
class BizUtls {
    /**
     * Page names cached per activity class name, so the package manager is queried once per class.
     * The cache is not synchronized, so callers are expected to use one thread.
     */
    private static HashMap<String, String> sCaches = new HashMap<String, String>();

    /**
     * Returns "Page_" plus the activity's ut_alias meta-data value when it is set. Otherwise it
     * returns the class's simple name, or "Unknown" for a null activity. The result is cached even
     * when it falls back to the simple name.
     */
    public static String getPurePageName(Activity theActivity) {
        String pure = "Unknown";
        if (theActivity != null) {
            String className = theActivity.getClass().getName();
            if (sCaches.keySet().contains(className)) {
                pure = sCaches.get(className);
            } else {
                String utAlias = getUtAliasFromMetaData(theActivity);
                if (TextUtils.isEmpty(utAlias)) {
                    pure = getActivitySimpleName(theActivity);
                } else {
                    pure = "Page_" + utAlias;
                }
                sCaches.put(className, pure);
            }
        }
        return pure;
    }

    /**
     * Reads the "ut_alias" string from this activity's manifest meta-data. Returns null when there
     * is no package manager, no meta-data, or the component is not found.
     */
    private static String getUtAliasFromMetaData(Activity theActivity) {
        String utAlias = null;
        try {
            PackageManager pm = theActivity.getPackageManager();
            if (pm == null) {
                return utAlias;
            }
            ActivityInfo ai = pm.getActivityInfo(theActivity.getComponentName(),
                    PackageManager.GET_META_DATA);
            if (null != ai && ai.metaData != null) {
                utAlias = ai.metaData.getString("ut_alias", null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return utAlias;
    }

    /**
     * Returns the part after the last '.' of the class name, e.g. "a.b.MainActivity" gives
     * "MainActivity". Returns "" for null.
     */
    public static String getActivitySimpleName(Activity act) {
        String pname = "";
        if (act != null) {
            pname = act.getClass().getName();
            // 46 is the char code of '.'.
            int dot = pname.lastIndexOf(46);
            if (dot != -1) {
                pname = pname.substring(dot + 1);
            } else {
                pname = act.getClass().getSimpleName();
            }
        }
        return pname;
    }


}
