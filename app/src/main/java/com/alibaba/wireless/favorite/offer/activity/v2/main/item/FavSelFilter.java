/*
 * Holds one selectable filter's name, key and count. It also holds a type flag: edit sets it to 1
 * while editing and back to 3 otherwise, and 3 is also its starting value.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.text.TextUtils;

public class FavSelFilter {

    public FavSelFilter(String name, String key, String count) {
        this.filterName = name;
        this.filterKey = key;
        this.count = count;
    }

    public String filterName;
    public String filterKey;
    public String count;

    public String getKey(){
        return filterKey;
    }

    public String getCount() {
        // A null or empty count is reported as "0", so callers always get a non-empty string.
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        return count;
    }

    public int type = 3;

    public void edit(boolean isEdit) {
        if (isEdit) {
            type = 1;
        } else {
            type = 3;
        }
    }

}
