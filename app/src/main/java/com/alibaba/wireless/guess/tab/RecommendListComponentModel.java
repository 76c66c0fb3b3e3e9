/*
 * Adds paging context to the recommend list's request parameters: how many items are already
 * loaded and the last search word saved in shared preferences. getExtraParam takes the parent's
 * parameters and adds both values to them.
 */
package com.alibaba.wireless.guess.tab;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ListComponentModel;
import com.alibaba.wireless.cyber.model.ParamsModel;
import com.alibaba.wireless.util.AppUtil;

public class RecommendListComponentModel extends ListComponentModel {

    public RecommendListComponentModel(@Nullable ComponentProtocol protocol) {
        super(protocol);
    }

    @Override
    @NonNull
    public ParamsModel getExtraParam() {
        ParamsModel extraParam = super.getExtraParam();
        // The count is sent as a string, and a list not yet loaded counts as "0", so 20 loaded
        // items give "20".
        extraParam.put("lastListIndex", getListItemModels() == null ? "0" : getListItemModels().size() + "");
        extraParam.put("lastSearchWord", getLastSearchKey());
        return extraParam;
    }

    private static String getLastSearchKey(){
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(
                "KEY_STR_SHARE_SEARCH_WORD", 0);
        String key = sp.getString("KEY_STR_SHARE_SEARCH_WORD_0", "");
        if (key.length() > 0) {
            // Saved words are joined by this separator and the last piece is taken, so
            // "shoes_88_99_00_bag" yields "bag"; a value made only of separators splits to an
            // empty array and falls through to the empty string.
            String[] keyList = key.split("_88_99_00_");
            if (keyList.length > 0) {
                return keyList[keyList.length - 1];
            }
        }
        return "";
    }



}
