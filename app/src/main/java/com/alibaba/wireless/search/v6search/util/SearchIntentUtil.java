/*
 * Reads and writes search parameters kept as string extras on the launching Intent of an Activity,
 * so a result page can recover its keyword and filter settings from whatever started it. The
 * string getters go through getValueByIntent, which turns a null Context, a non-Activity Context,
 * a missing Intent or an empty extra into "". The numeric getters map the same cases, and
 * unparsable text, to -1. setValueByIntent writes into that same Intent, so later reads on the
 * same Activity see the new value. hasFilterData and reInitIntent work on a fixed set of filter
 * keys, treating "0" as unset for prices, category, ids and trade.
 */
package com.alibaba.wireless.search.v6search.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SearchIntentUtil {
    private static transient ISurgeon $surgeonFlag;
    public static String[] params = new String[]{"type", "province", "city", "sale", "priceH", "priceL", "category", "commonFiltId", "quickFiltId", "trade"};

    public static String getValueByIntent(Context context, String key) {
        // When InstrumentAPI reports support for this method's id, the call and its arguments go
        // to $surgeonFlag and the body below is skipped; every method here opens the same way with
        // its own id.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{context, key});
        }
        if (context != null && (context instanceof Activity)) {
            Intent mIntent = ((Activity) context).getIntent();
            // The result is never null: an extra that is absent or empty falls through to "".
            if (mIntent != null && !TextUtils.isEmpty(mIntent.getStringExtra(key))) {
                return mIntent.getStringExtra(key);
            }
        }
        return "";
    }

    public static long getLongValueByIntent(Context context, String key) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("2", new Object[]{context, key})).longValue();
        }
        if (context != null) {
            if (context instanceof Activity) {
                Intent mIntent = ((Activity) context).getIntent();
                if (!(mIntent == null || TextUtils.isEmpty(mIntent.getStringExtra(key)))) {
                    try {
                        // Returns -1 both for a missing or non-numeric extra and for a stored
                        // "-1", so callers can't tell them apart; "42" gives 42, while "4.2" or
                        // "abc" throws NumberFormatException, which is logged, and yields -1.
                        return Long.valueOf(mIntent.getStringExtra(key)).longValue();
                    } catch (NumberFormatException e) {
                        Log.e("SearchIntentUtil", "NumberFormatException");
                    }
                }
            }
        }
        return -1;
    }

    public static int getIntValueByIntent(Context context, String key) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{context, key})).intValue();
        }
        if (context != null) {
            if (context instanceof Activity) {
                Intent mIntent = ((Activity) context).getIntent();
                if (!(mIntent == null || TextUtils.isEmpty(mIntent.getStringExtra(key)))) {
                    try {
                        // Parsing also fails on values outside int range, so "3000000000" is
                        // logged and returns -1 just like unparsable text.
                        return Integer.valueOf(mIntent.getStringExtra(key)).intValue();
                    } catch (NumberFormatException e) {
                        Log.e("SearchIntentUtil", "NumberFormatException");
                    }
                }
            }
        }
        return -1;
    }

    public static void setValueByIntent(Context context, String key, String value) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{context, key, value});
        } else if (context != null && (context instanceof Activity)) {
            Intent mIntent = ((Activity) context).getIntent();
            if (mIntent != null) {
                // Changes the Intent the Activity already holds, so getValueByIntent and getKey on
                // this Activity read the new value afterwards.
                mIntent.putExtra(key, value);
            }
        }
    }

    public static String getKey(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{context});
        }
        // The keyword is looked up under "key", then "keyword", then "keywords"; the first
        // non-empty one wins, and "" remains when none is set.
        String keyStr = getValueByIntent(context, "key");
        if (TextUtils.isEmpty(keyStr)) {
            keyStr = getValueByIntent(context, "keyword");
        }
        if (TextUtils.isEmpty(keyStr)) {
            keyStr = getValueByIntent(context, "keywords");
        }
        try {
            // Decoding turns "%20" and "+" into spaces, so "red%20shoes" becomes "red shoes"; a
            // bad escape such as "50%" throws IllegalArgumentException, which is only logged, so
            // keyStr keeps its undecoded value.
            keyStr = URLDecoder.decode(keyStr, "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.e("V6SearchResultView", "IllegalArgumentException");
        } catch (UnsupportedEncodingException e2) {
            Log.e("V6SearchResultView", "UnsupportedEncodingException");
        } catch (Exception e3) {
            Log.e("V6SearchResultView", "Exception");
        }
        return keyStr;
    }

    public static boolean hasFilterData(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{context})).booleanValue();
        }
        // True as soon as any filter holds a real value. feature, province, city and sale count
        // when non-empty; priceH and priceL count unless they are empty, "0" or "0.00"; category,
        // commonFiltId, quickFiltId and trade count unless they are empty or "0". So priceH="0.00"
        // with everything else empty gives false, while priceL="5" alone gives true.
        return (TextUtils.isEmpty(getValueByIntent(context, "feature")) && TextUtils.isEmpty(getValueByIntent(context, "province")) && TextUtils.isEmpty(getValueByIntent(context, "city")) && TextUtils.isEmpty(getValueByIntent(context, "sale")) && ((TextUtils.isEmpty(getValueByIntent(context, "priceH")) || "0".equals(getValueByIntent(context, "priceH")) || "0.00".equals(getValueByIntent(context, "priceH"))) && ((TextUtils.isEmpty(getValueByIntent(context, "priceL")) || "0".equals(getValueByIntent(context, "priceL")) || "0.00".equals(getValueByIntent(context, "priceL"))) && (TextUtils.isEmpty(getValueByIntent(context, "category")) || "0".equals(getValueByIntent(context, "category"))) && (TextUtils.isEmpty(getValueByIntent(context, "commonFiltId")) || "0".equals(getValueByIntent(context, "commonFiltId"))) && (TextUtils.isEmpty(getValueByIntent(context, "quickFiltId")) || "0".equals(getValueByIntent(context, "quickFiltId"))) && (TextUtils.isEmpty(getValueByIntent(context, "trade")) || "0".equals(getValueByIntent(context, "trade")))))) ? false : true;
    }

    public static void reInitIntent(Intent oldIntent, Intent newIntent) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{oldIntent, newIntent});
            return;
        }
        // oldIntent must not be null; when it carries no extras at all, newIntent is left as it
        // was.
        Bundle b = oldIntent.getExtras();
        if (b != null) {
            // Each filter key that is missing or empty in the old extras gets an explicit default
            // in newIntent, "" for most keys and "0" for priceH, priceL and trade, replacing any
            // value newIntent already had for that key.
            if (TextUtils.isEmpty(b.getString("city"))) {
                newIntent.putExtra("city", "");
            }
            if (TextUtils.isEmpty(b.getString("category"))) {
                newIntent.putExtra("category", "");
            }
            if (TextUtils.isEmpty(b.getString("categoryLable"))) {
                newIntent.putExtra("categoryLable", "");
            }
            if (TextUtils.isEmpty(b.getString("sale"))) {
                newIntent.putExtra("sale", "");
            }
            if (TextUtils.isEmpty(b.getString("saleLable"))) {
                newIntent.putExtra("saleLable", "");
            }
            if (TextUtils.isEmpty(b.getString("feature"))) {
                newIntent.putExtra("feature", "");
            }
            if (TextUtils.isEmpty(b.getString("featureLable"))) {
                newIntent.putExtra("featureLable", "");
            }
            if (TextUtils.isEmpty(b.getString("province"))) {
                newIntent.putExtra("province", "");
            }
            if (TextUtils.isEmpty(b.getString("priceH"))) {
                newIntent.putExtra("priceH", "0");
            }
            if (TextUtils.isEmpty(b.getString("priceL"))) {
                newIntent.putExtra("priceL", "0");
            }
            if (TextUtils.isEmpty(b.getString("trade"))) {
                newIntent.putExtra("trade", "0");
            }
            if (TextUtils.isEmpty(b.getString("commonFiltId"))) {
                newIntent.putExtra("commonFiltId", "");
            }
            if (TextUtils.isEmpty(b.getString("quickFiltId"))) {
                newIntent.putExtra("quickFiltId", "");
            }
            // Copied last, so every old extra, filter or not, wins over what newIntent held;
            // newIntent thus carries the old filter values, plus defaults for those the old Intent
            // lacked, instead of keeping its own.
            newIntent.putExtras(b);
        }
    }
}
