/*
 * Builds a comma-separated string of offerId values for RocUIComponent objects not yet exposed,
 * starting at startIndex. Entries whose data is not a JSONObject or has no offerId are skipped.
 */
package com.alibaba.wireless.cybertron.widget;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

/**
 * 旧模版未曝光商品记录器
 */
public class OldCyberUnexposedHelper extends UnexposedOfferHelper<RocUIComponent<?>> {
    private static final String TAG = "OldCyberUnexposedHelper";

    @Override
    protected String findUnexposedOffer(int startIndex, List<RocUIComponent<?>> components) {
        if (components == null || components.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A negative start is clamped to 0; null, empty or fully exposed input returns an empty
        // string.
        for (int i = Math.max(0, startIndex); i < components.size(); i++) {
            RocUIComponent<?> component = components.get(i);
            if (component.isExposed) {
                continue;
            }
            // The instanceof check also rejects null data, so only JSONObject payloads reach the
            // cast below.
            if (!(component.getData() instanceof JSONObject)) {
                Log.d(TAG, "findUnexposedOffer: invalid data type : " + component.getData());
                continue;
            }
            JSONObject data = (JSONObject) component.getData();
            String offerId = data.getString("offerId");
            if (TextUtils.isEmpty(offerId)) {
                Log.d(TAG, "findUnexposedOffer: empty offer id");
                continue;
            }

            // The separator comes before every id after the first, so the result never starts or
            // ends with a comma.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(',');
            }
            stringBuilder.append(offerId);
        }
        Log.d(TAG, "findUnexposedOffer: " + stringBuilder);
        return stringBuilder.toString();
    }
}
