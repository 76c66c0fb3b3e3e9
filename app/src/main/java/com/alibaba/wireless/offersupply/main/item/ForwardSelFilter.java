/*
 * Plain holder for one selectable filter: a name, a key and a count string, plus a type code that
 * edit() sets to 1 while editing and back to the default 3.
 */
package com.alibaba.wireless.offersupply.main.item;

import android.text.TextUtils;

public class ForwardSelFilter {
    public String filterName;
    public String filterKey;
    public String count;
    public int type = 3;

    public ForwardSelFilter(String filterName, String filterKey, String count){
        this.filterName = filterName;
        this.filterKey = filterKey;
        this.count = count;
    }

    public String getKey() {
        return filterKey;
    }

    public String getCount() {
        // A null or empty count reads as "0".
        if (TextUtils.isEmpty(count)) {
            return "0";
        } else {
            return count;
        }
    }

    public void edit(boolean enableEdit) {
        if (enableEdit) {
            type = 1;
        } else {
            type = 3;
        }
    }
}
