/*
 * Keeps image-search settings in static, process-wide state: one ScanConfig and a map from
 * network-type key to ImageRule. The static block seeds a default rule for each of five network
 * types. parseImageRule then adds or overwrites entries from a JSON object whose keys are network
 * types and whose values are rule strings, and getImageRule reads them, so rules parsed before a
 * lookup are the ones it sees.
 */
package com.alibaba.wireless.divine_imagesearch.capture.config;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigModel {
    private static final String TAG = "ConfigModel";
    public static ScanConfig scanConfig = new ScanConfig();
    private static Map<String, ImageRule> imageRule = new HashMap<>(8);

    static{
        imageRule.put(ImageRule.NET_TYPE_WIFI,new ImageRule(ImageRule.NET_TYPE_WIFI));
        imageRule.put(ImageRule.NET_TYPE_4G,new ImageRule(ImageRule.NET_TYPE_4G));
        imageRule.put(ImageRule.NET_TYPE_3G,new ImageRule(ImageRule.NET_TYPE_3G));
        imageRule.put(ImageRule.NET_TYPE_2G,new ImageRule(ImageRule.NET_TYPE_2G));
        imageRule.put(ImageRule.NET_TYPE_OTHER,new ImageRule(ImageRule.NET_TYPE_OTHER));
    }

    public static void parseImageRule(String rule){
        // A null or empty string leaves the defaults untouched.
        if (TextUtils.isEmpty(rule))return;
        try {
            JSONObject jsonObject = new JSONObject(rule);
            Iterator<String> iterable = jsonObject.keys();
            while (iterable.hasNext()){
                String key = iterable.next();
                String value = jsonObject.optString(key);
                // Pairs with an empty value are skipped, so {"a":"","b":"x"} replaces only b; keys
                // outside the five defaults are added as new entries.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    imageRule.put(key,new ImageRule(key,value));
                }
            }
        }catch (Exception e){

        }
    }

    public static ImageRule getImageRule(String netType){
        ImageRule ruleObj = imageRule.get(netType);
        // An unknown network type gets a fresh default rule that is not stored, so each such call
        // returns a new object.
        if (ruleObj == null){
            ruleObj = new ImageRule(netType);
        }
        return ruleObj;
    }

    /**
     * Returns defaultValue for null or empty input, e.g. isEmpty("", "x") gives "x"; otherwise the
     * field itself.
     */
    public static String isEmpty(String field, String defaultValue){
        if (TextUtils.isEmpty(field))return defaultValue;
        return field;
    }

    public static void printLog(){
        Log.v("imagesearch-config","");
    }
}
