/*
 * Holds one row of a category list: its component name, ordering fields, and free-form data and
 * ext maps. Static helpers turn prefixed strings into resources, mapping "I#name" to the text of a
 * string resource used as an icon-font glyph and "F#name" to a drawable URL. Each resolved value
 * is cached per process, and setIconOrImg applies the result to an image view.
 */
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import resource.FileUrlHelper;

public class ItemViewObject {

    /**
     * Keyed by the full prefixed string and shared by getIconString and getIconStringByResName.
     * Only non-null results are stored, so failed lookups repeat on each call.
     */
    private static Map<String, String> sIconCacheMap = new HashMap();
    /**
     * Same caching rule, for drawable URLs from getAssetString.
     */
    private static Map<String, String> sAssetCacheMap = new HashMap();
    public String componentName;
    public int priority;
    public long time;
    public Object dataObject;
    public boolean hasDiv = true;
    public boolean hasPadding = false;
    public Map<String, Object> data = new HashMap();
    public Map<String, Object> ext = new HashMap();

    /**
     * Strips "F#" and looks up a drawable of that name in the app package. Empty, unprefixed or
     * unknown names give null.
     */
    public static String getAssetString(String str, Context c) {
        String result = sAssetCacheMap.get(str);
        if (result != null) {
            return result;
        }
        if (!TextUtils.isEmpty(str) && str.startsWith("F#")) {
            int rid = c.getResources().getIdentifier(str.substring(2), "drawable", c.getPackageName());
            if (rid != 0) {
                result = FileUrlHelper.getDrawableUrl(rid);
            }
            if (result != null) {
                sAssetCacheMap.put(str, result);
            }
        }
        return result;
    }


    /**
     * Like getAssetString, but resolves the name as a string resource and returns its text.
     */
    public static String getIconString(String str, Context c) {
        String result = sIconCacheMap.get(str);
        if (result != null) {
            return result;
        }
        if (!TextUtils.isEmpty(str) && str.startsWith("I#")) {
            int rid = c.getResources().getIdentifier(str.substring(2), "string", c.getPackageName());
            if (rid != 0) {
                result = c.getResources().getString(rid);
            }
            if (result != null) {
                sIconCacheMap.put(str, result);
            }
        }
        return result;
    }

    /**
     * Like getIconString, except a non-empty string without "I#" is returned unchanged and not
     * cached; null or empty gives null.
     */
    public static String getIconStringByResName(String str, Context c) {
        String result = sIconCacheMap.get(str);
        if (result != null) {
            return result;
        }
        if (!TextUtils.isEmpty(str)) {
            if(str.startsWith("I#")){
                int rid = c.getResources().getIdentifier(str.substring(2), "string", c.getPackageName());
                if (rid != 0) {
                    result = c.getResources().getString(rid);
                }
                if (result != null) {
                    sIconCacheMap.put(str, result);
                }
            }else {
                result = str;
            }
        }
        return result;
    }

    /**
     * An "I#" name that resolves clears any image URL and draws that text as an icon-font
     * placeholder in the given colour and size. Anything else loads as an image from the "F#"
     * drawable URL or, failing that, from the raw string.
     */
    public static void setIconOrImg(@NonNull TUrlImageView imageview, @NonNull String iconOrImg, @ColorInt int color, int areaInDp) {
        String iconString = ItemViewObject.getIconString(iconOrImg, Env.getApplication());
        if (!TextUtils.isEmpty(iconString)) {
            imageview.setImageUrl(null);
            UiUtils.setImageUrlIfShould(imageview, null);
            imageview.setPlaceHoldForeground(UiUtils.getIconFont(Env.getApplication(), color, areaInDp, iconString));
        } else {
            String assetUrl = ItemViewObject.getAssetString(iconOrImg, Env.getApplication());
            UiUtils.setImageUrlIfShould(imageview, assetUrl != null ? assetUrl : iconOrImg);
        }
    }

}
