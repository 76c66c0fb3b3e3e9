/*
 * Static helpers used by FilterManager: a private SharedPreferences file named FILTER records
 * which filter ids have been downloaded, and isFilterValid decides whether a downloaded file can
 * be used.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.tixel.api.content.StickerDocuments;

import java.io.File;

class FilterHelper {

    public static final String FILTER = "tpfilter";
    private static final String MAI_FORMAT = ".mai";

    public static boolean getFilterFromSp(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILTER,
                Context.MODE_PRIVATE);
        String filter = sp.getString(value, "");
        // Any stored non-empty string counts as saved; a missing key reads as empty and gives
        // false.
        return !TextUtils.isEmpty(filter);
    }

    public static void saveFilter2Sp(Context cx, String key, String value) {
        SharedPreferences sp = cx.getApplicationContext().getSharedPreferences(FILTER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A name ending in .mai passes without the file being read; otherwise the file must parse as a
     * filter document, and any exception from parsing gives false.
     */
    public static boolean isFilterValid(File ptextureFile, String name) {
        boolean valid = false;
        try {
            if ((!TextUtils.isEmpty(name) && name.endsWith(MAI_FORMAT)) || StickerDocuments.parseFilter(ptextureFile) != null) {
                valid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

}
