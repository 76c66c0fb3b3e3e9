/*
 * Builds a comma-separated list of the offer ids of not-yet-exposed ItemModel entries, starting at
 * a given index, for UnexposedOfferRecorder to persist.
 */
package app.cyber.unexposed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ItemModel;

import java.util.ArrayList;

import logging.AppLog;

public final class NewCyberUnexposedRecorder extends UnexposedOfferRecorder<ItemModel> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * When the ISurgeon hook supports id "1", the call is forwarded to it. Otherwise a null or
     * empty list gives "", and a negative start is clamped to zero. Exposed items and items with
     * no data are skipped, and an empty offerId is logged and skipped. For example, with a start
     * of -2 and unexposed items carrying ids 7 and 9, the result is "7,9".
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
                // Elements are cast to ItemModel without a check, so a list of another type throws
                // ClassCastException.
                ItemModel itemModel = (ItemModel) arrayList.get(index);
                if (!itemModel.isExposed()) {
                    JSONObject data = itemModel.getData();
                    if (data != null) {
                        String string = data.getString("offerId");
                        if (TextUtils.isEmpty(string)) {
                            AppLog.logDebug("NewCyberUnExposedHelper", "findUnexposedOffer: empty offer id");
                        } else {
                            // A comma goes only between ids, so the result never has a leading or
                            // trailing separator.
                            if (sb.length() > 0) {
                                sb.append(',');
                            }
                            sb.append(string);
                        }
                    }
                }
                index++;
            }
            AppLog.logDebug("NewCyberUnExposedHelper", "findUnexposedOffer: " + sb);
            return sb.toString();
        }
    }
}
