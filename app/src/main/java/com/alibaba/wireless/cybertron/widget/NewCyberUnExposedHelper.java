/*
 * Joins with commas the offerId of each ItemModel not yet exposed, from startIndex on, and skips
 * items with no data or an empty offerId.
 */
package com.alibaba.wireless.cybertron.widget;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cyber.model.ItemModel;

import java.util.List;

public class NewCyberUnExposedHelper extends UnexposedOfferHelper<ItemModel> {
    private static final String TAG = "NewCyberUnExposedHelper";

    @Override
    protected String findUnexposedOffer(int startIndex, List<ItemModel> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A negative start is clamped to 0. A start past the end, a null list and an empty list
        // each give an empty string.
        for (int i = Math.max(0, startIndex); i < list.size(); i++) {
            ItemModel item = list.get(i);
            if (item.isExposed()) {
                continue;
            }
            JSONObject data = item.getData();
            if (data == null) {
                continue;
            }
            String offerId = data.getString("offerId");
            if (TextUtils.isEmpty(offerId)) {
                Log.d(TAG, "findUnexposedOffer: empty offer id");
                continue;
            }

            // A comma goes only between ids, so ids 11 and 12 give "11,12".
            if (stringBuilder.length() > 0) {
                stringBuilder.append(',');
            }
            stringBuilder.append(offerId);
        }
        Log.d(TAG, "findUnexposedOffer: " + stringBuilder);
        return stringBuilder.toString();
    }
}
