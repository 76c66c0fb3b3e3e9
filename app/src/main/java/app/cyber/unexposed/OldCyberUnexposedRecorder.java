/*
 * Runs the same scan as the ItemModel recorder, but over RocUIComponent items. It reads offerId
 * from data that must be a fastjson JSONObject and logs any other data.
 */
package app.cyber.unexposed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.ArrayList;

import logging.AppLog;

public final class OldCyberUnexposedRecorder extends UnexposedOfferRecorder<RocUIComponent<?>> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Forwarded to the ISurgeon hook when it supports id "1". Otherwise a null or empty list gives
     * "", and the start is clamped at zero. Each unexposed component adds its non-empty offerId. A
     * start index past the end gives "" because the loop never runs.
     */
    @Override
    public final String findUnexposedOffers(int i, @Nullable ArrayList arrayList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i), arrayList});
        } else if (arrayList == null || arrayList.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            int max = Math.max(0, i);
            int index = max;
            while (index < arrayList.size()) {
                RocUIComponent rocUIComponent = (RocUIComponent) arrayList.get(index);
                if (!rocUIComponent.isExposed) {
                    // Null data also fails the instanceof test, so it is logged as an invalid type
                    // rather than skipped silently.
                    if (!(rocUIComponent.getData() instanceof JSONObject)) {
                        AppLog.logDebug("OldCyberUnexposedHelper", "findUnexposedOffer: invalid data type : " + rocUIComponent.getData());
                    } else {
                        String string = ((JSONObject) rocUIComponent.getData()).getString("offerId");
                        if (TextUtils.isEmpty(string)) {
                            AppLog.logDebug("OldCyberUnexposedHelper", "findUnexposedOffer: empty offer id");
                        } else {
                            // Ids are joined with commas only between entries, so unexposed offers
                            // a, b and c produce "a,b,c".
                            if (sb.length() > 0) {
                                sb.append(',');
                            }
                            sb.append(string);
                        }
                    }
                }
                index++;
            }
            AppLog.logDebug("OldCyberUnexposedHelper", "findUnexposedOffer: " + sb);
            return sb.toString();
        }
    }
}
