/*
 * Derives category fields for stat maps from a MusicCategoryBean; getCategoryExtra calls
 * getCategoryFrom to fill its type entry.
 */
package com.taobao.taopai.business.music.stat;

import android.text.TextUtils;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MusicStatHelper {

    public static String getCategoryFrom(MusicCategoryBean mData) {
        // Only a type of exactly "collection" maps to songlist; any other value, null included,
        // maps to category.
        return TextUtils.equals(mData.type, "collection")
                ? MusicStatConst.CATEGORY_FROM_SONG_LIST
                : MusicStatConst.CATEGORY_FROM_DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getCategoryExtra(MusicCategoryBean mData) {
        if (mData == null || mData.subCategories == null) {
            // The shared empty map is immutable, so callers must copy it rather than add entries
            // to it.
            return Collections.EMPTY_MAP;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("SonglistID", "" + mData.subCategories.vendorCategoryId);
        extra.put("SonglistLibID", "" + mData.subCategories.relatedCollectionId);
        extra.put("type", getCategoryFrom(mData));
        return extra;
    }

}
