/*
 * Base for recommendation view creators that sends one exposure event per creator instance.
 * exposeView builds arguments from the item, logs the event under getExposeName, and then sets
 * isExposed so later calls return at once. Subclasses override getExposeName to change the event
 * name.
 */
package com.alibaba.wireless.guess.view;

import android.text.TextUtils;

import com.alibaba.wireless.guess.data.item.RecBaseItem;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

public abstract class IRecExposeViewCreator<T extends RecBaseItem> implements IRecBaseViewCreator<T> {
    /**
     * Once set, this blocks exposure for every later item bound through this creator. Nothing in
     * this class clears it.
     */
    protected boolean isExposed = false;

    /**
     * 曝光
     * @param spm
     */
    @Override
    public void exposeView(String spm,T item) {
        if (isExposed) {
            return;
        }

        String exposeName = getExposeName();
        HashMap<String, String> args = new HashMap<>();
        if (item != null) {
            String expoData = item.expoData;
            if (!TextUtils.isEmpty(expoData)) {
                args.put("expo_data", expoData);
            }
            // An empty spm argument falls back to the item's expoSpm. expo_data is added only when
            // non-empty.
            if (TextUtils.isEmpty(spm)) {
                spm = item.expoSpm;
            }
        }

        // 曝光UT
        UTLog.viewExposeWithSpm(exposeName, spm, args);

        isExposed = true;
    }

    /**
     * 曝光的按钮名称
     * @return
     */
    protected String getExposeName() {
        return "recommend_offer_disp";
    }
}
