/*
 * Reads and writes search parameters held as string extras on an Activity's intent or on a given
 * intent, and reads the tab code from a URL. Keyword lookups try the "key", "keyword" and
 * "keywords" extras in that order and URL-decode the first non-empty one as UTF-8. resetIntent
 * copies extras from one intent to another. Before copying, it fills in defaults for blank filter
 * extras. Afterwards, it writes the keyword back, URL-encoded, under all three keyword names.
 */
package com.alibaba.wireless.search.dynamic.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SearchIntentUtil {
    private SearchIntentUtil(){

    }

    /**
     * Any exception while parsing, or a missing or empty tabCode parameter, falls through to
     * "productTab"; for example "...?tabCode=shop" gives "shop" and "...?x=1" gives "productTab".
     */
    public static String getTabCodeByUrl(String url){
        try {

            Uri uri = Uri.parse(url);
            String queryTabCode = uri.getQueryParameter("tabCode");
            if(!TextUtils.isEmpty(queryTabCode))
                return queryTabCode;
        } catch (Exception e){
            // fall back to the default tab
        }
        return "productTab";
    }

    /**
     * Only an Activity supplies an intent here. Any other context, a null intent, or a missing or
     * empty extra all give "", so callers never receive null.
     */
    public static String getValueByIntent(Context context, String key){
        if(context instanceof Activity){
            Intent intent = ((Activity) context).getIntent();
            if(null != intent
                    && !TextUtils.isEmpty(intent.getStringExtra(key))){
                return intent.getStringExtra(key);
            }
        }
        return "";
    }

    public static String getValueByIntent(Intent intent, String key){
        if(null != intent
                && !TextUtils.isEmpty(intent.getStringExtra(key))){
            return intent.getStringExtra(key);
        }
        return "";
    }

    /**
     * Writes into the Activity's current intent, so later getValueByIntent(context, key) calls on
     * the same Activity read the new value; non-Activity contexts are ignored.
     */
    public static void setValueToIntent(Context context, String key, String value){
        if(context instanceof Activity){
            Intent intent = ((Activity) context).getIntent();
            if(null != intent){
                intent.putExtra(key, value);
            }
        }
    }

    /**
     * Because getValueByIntent returns "" rather than null, the key here is never null. If all
     * three extras are empty, decoding "" returns "".
     */
    public static String getKey(Context context){
        String key = getValueByIntent(context, "key");
        if(TextUtils.isEmpty(key)){
            key = getValueByIntent(context, "keyword");
        }

        if(TextUtils.isEmpty(key)){
            key = getValueByIntent(context, "keywords");
        }
        try {
            // For example "a%20b" and "a+b" both decode to "a b". A malformed escape such as "%zz"
            // throws, and the raw value is kept.
            key = URLDecoder.decode(key, "UTF-8");
        }catch (Exception e){
            // keep the undecoded value
        }
        return key;
    }

    public static String getTabCode(Context context){
        return getValueByIntent(context, "tabCode");
    }

    /**
     * Unlike the Context overload, this reads extras directly, so the key stays null when none of
     * the three extras is set and the method may return null; the intent itself must be non-null.
     */
    public static String getKey(Intent intent){
        String key = intent.getStringExtra("key");
        if(TextUtils.isEmpty(key)){
            key = intent.getStringExtra("keyword");
        }

        if(TextUtils.isEmpty(key)){
            key = intent.getStringExtra("keywords");
        }
        try {
            key = URLDecoder.decode(key, "UTF-8");
        }catch (Exception e){
            // keep the undecoded value
        }
        return key;
    }

    /**
     * Does nothing when the source intent has no extras. Each default is written only when the
     * source value is empty or not a String. putExtras(bundle) then overwrites any default that
     * has a matching bundle key, so the defaults survive only for keys the bundle lacks. Price
     * bounds and trade default to "0", the other filters to "".
     */
    public static void resetIntent(Intent srcIntent, Intent dstIntent){
        Bundle bundle = srcIntent.getExtras();
        if(null != bundle){
            if(TextUtils.isEmpty(bundle.getString("city"))) dstIntent.putExtra("city", "");
            if(TextUtils.isEmpty(bundle.getString("category"))) dstIntent.putExtra("category", "");
            if(TextUtils.isEmpty(bundle.getString("sale"))) dstIntent.putExtra("sale", "");
            if(TextUtils.isEmpty(bundle.getString("feature"))) dstIntent.putExtra("feature", "");
            if(TextUtils.isEmpty(bundle.getString("province"))) dstIntent.putExtra("province", "");
            if(TextUtils.isEmpty(bundle.getString("priceH"))) dstIntent.putExtra("priceH", "0");
            if(TextUtils.isEmpty(bundle.getString("priceL"))) dstIntent.putExtra("priceL", "0");
            if(TextUtils.isEmpty(bundle.getString("trade"))) dstIntent.putExtra("trade", "0");
            if(TextUtils.isEmpty(bundle.getString("commonFiltId"))) dstIntent.putExtra("commonFiltId", "");
            if(TextUtils.isEmpty(bundle.getString("quickFiltId"))) dstIntent.putExtra("quickFiltId", "");
            dstIntent.putExtras(bundle);

            // The key that getKey decoded is encoded again, so all three keyword extras carry the
            // URL-encoded form; for example "a b" becomes "a+b". An empty key writes nothing and
            // leaves whatever putExtras copied.
            String key = getKey(srcIntent);
            if(key != null){
                try {
                    key = URLEncoder.encode(key, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if(!TextUtils.isEmpty(key)){
                dstIntent.putExtra("key", key);
                dstIntent.putExtra("keyword", key);
                dstIntent.putExtra("keywords", key);
            }
        }
    }



}
