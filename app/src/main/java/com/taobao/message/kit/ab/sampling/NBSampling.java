/*
 * Puts the sampling provider held by ConfigManager behind a lazily created singleton and adds a
 * static hash-bucket check. computeModNumber turns a key into a bucket, and samplingDefaultMod5K
 * tests whether that bucket falls inside a range.
 */
package com.taobao.message.kit.ab.sampling;

import com.taobao.message.kit.ConfigManager;

public class NBSampling {

    private NBSampling() {
    }

    public static final float MOD_DEFAULT = 5000.0f;

    public static NBSampling getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static NBSampling instance = new NBSampling();
    }

    public boolean hit(final String tag){
        return ConfigManager.getInstance().getNBSamplingProvider().hit(tag);
    }

    public boolean hit(final String businessType, final String subBusinessType, final boolean fromCache, final String uiName){
        return  ConfigManager.getInstance().getNBSamplingProvider().hit(businessType, subBusinessType, fromCache, uiName);
    }

    /**
     * Both bounds are inclusive; a null or empty subKey gives bucket 0, so it hits only when min
     * <= 0 <= max.
     */
    public static boolean samplingDefaultMod5K(final int min, final int max, final String subKey){
        double modHitNumber = computeModNumber(subKey);
        if (modHitNumber >= min && modHitNumber <= max)
            return true;
        return false;
    }

    public static double computeModNumber(final String key){
        double modHitNumber = 0;
        if (key != null && !"".equals(key)){
            int h = 0;
            int len = key.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // Hashes like String.hashCode using the code point at each char index, e.g.
                    // "ab" gives 31*97+98 = 3105 and bucket 3105.0; int overflow can make h
                    // negative.
                    h = 31 * h + key.codePointAt(i);
                }
            }
            // The remainder keeps the sign of h, so buckets run from -4999 to 4999.
            modHitNumber = h%MOD_DEFAULT;
        }

        return modHitNumber;
    }

}
