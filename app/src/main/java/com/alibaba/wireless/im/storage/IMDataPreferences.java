package com.alibaba.wireless.im.storage;

import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

/**
 * The chat side's own preference file "im_data_config": the AB switches kept between launches
 * (new or old message page, keep-alive, relations), and whether the distribute guide was seen.
 * An AB switch that was never stored reads as null, so its caller falls back to its own default.
 */
public class IMDataPreferences extends SharedPrefsHelper {

    private static final String PREF_NAME = "im_data_config";

    private static final String KEY_AB_TYPE = "im_ab_type";
    private static final String KEY_AB_TYPE_BY_MTOP = "im_ab_type_by_mtop";
    private static final String KEY_KEEP_LIVE_AB_TYPE = "im_keep_live_ab_type";
    private static final String KEY_RELATION_AB_TYPE = "im_relation_ab_type";
    private static final String KEY_DISTRIBUTE = "im_distribute_guide_seen";

    private static IMDataPreferences mInstance;

    private IMDataPreferences() {
        this.mContext = AppUtil.getApplication();
    }

    public static synchronized IMDataPreferences getInstance() {
        if (mInstance == null) {
            mInstance = new IMDataPreferences();
        }
        return mInstance;
    }

    @Override
    public String getPreferenceName() {
        return PREF_NAME;
    }

    private static Boolean getStoredBoolean(String key) {
        String value = getInstance().getString(key, null);
        return value == null ? null : Boolean.valueOf(value);
    }

    private static void setStoredBoolean(String key, boolean value) {
        getInstance().setString(key, String.valueOf(value));
    }

    public static Boolean getABType() {
        return getStoredBoolean(KEY_AB_TYPE);
    }

    public static void setABType(boolean isNew) {
        setStoredBoolean(KEY_AB_TYPE, isNew);
    }

    public static Boolean getABTypeByMtop() {
        return getStoredBoolean(KEY_AB_TYPE_BY_MTOP);
    }

    public static void setABTypeByMtop(boolean isNew) {
        setStoredBoolean(KEY_AB_TYPE_BY_MTOP, isNew);
    }

    public static Boolean getKeepLiveABType() {
        return getStoredBoolean(KEY_KEEP_LIVE_AB_TYPE);
    }

    public static void setKeepLiveABType(boolean isNew) {
        setStoredBoolean(KEY_KEEP_LIVE_AB_TYPE, isNew);
    }

    public static Boolean getRelationABType() {
        return getStoredBoolean(KEY_RELATION_AB_TYPE);
    }

    /**
     * Whether the user has seen or closed the distribute guide bar.
     */
    public static boolean getDistribute() {
        return getInstance().getBoolean(KEY_DISTRIBUTE, false);
    }

    public static void setDistribute(boolean seen) {
        getInstance().setBoolean(KEY_DISTRIBUTE, seen);
    }
}
