/*
 * Supplies one shared SharedPrefsHelper that is bound to the application context and to the
 * preference name "promotion_config". getInstance creates the instance lazily while holding the
 * class lock. getPreferenceName reports the stored name. In both methods, when the surgeon proxy
 * supports the matching key, the proxy's result is returned instead.
 */
package com.alibaba.wireless.launcher.biz.promotion;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.SharedPrefsHelper;
import com.alibaba.wireless.util.AppUtil;

public class PromotionPreferences extends SharedPrefsHelper {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private static PromotionPreferences mInstance;
    /**
     * This field is neither static nor final, so each instance holds its own copy, and
     * getPreferenceName returns that copy.
     */
    private String PREF_NAME_COMMON = "promotion_config";

    public PromotionPreferences() {
        // mContext is inherited from SharedPrefsHelper and always taken from
        // AppUtil.getApplication, never from a caller.
        mContext = AppUtil.getApplication();
    }

    public static synchronized PromotionPreferences getInstance() {
        PromotionPreferences promotionPreferences;
        // The method is already synchronized on the class, so this block takes the same lock
        // again. The null check and the creation therefore cannot interleave between threads, and
        // only one instance is ever stored.
        synchronized (PromotionPreferences.class) {
            ISurgeon proxy = $surgeonFlag;
            if (InstrumentAPI.support(proxy, "2")) {
                promotionPreferences = (PromotionPreferences) proxy.surgeon$dispatch("2", new Object[0]);
            } else {
                if (mInstance == null) {
                    mInstance = new PromotionPreferences();
                }
                promotionPreferences = mInstance;
            }
        }
        return promotionPreferences;
    }

    @Override // com.alibaba.wireless.SharedPrefsHelper
    public String getPreferenceName() {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            return (String) proxy.surgeon$dispatch("1", new Object[]{this});
        }
        return this.PREF_NAME_COMMON;
    }
}
