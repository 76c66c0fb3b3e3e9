/*
 * Keeps goods item ids as an array but exposes them to fastjson only through getItemIds, as one
 * comma-joined string, so the request carries a single itemIds value rather than a list.
 */
package com.taobao.taopai.business.request.share;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class GoodsDetailQueryParams implements Serializable {

    private String[] itemIds;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Returns null when no ids were set. For ids "1", "2", "3", TextUtils.join gives "1,2,3", and
     * an empty array gives an empty string.
     */
    @JSONField
    public String getItemIds() {
        String itemIdsStr = null;
        if (itemIds != null) {
            itemIdsStr = TextUtils.join(",", itemIds);
        }
        return itemIdsStr;
    }

    /**
     * Stores the varargs array itself. When a caller passes an existing array, later changes to
     * that array show up in getItemIds.
     */
    public void setItemIdList(String... itemIds) {
        this.itemIds = itemIds;
    }
}
