/*
 * Looks up SPM values for a tracking event through the SpmManager singleton and picks the kind of
 * lookup from clickArgs. A "view" event is looked up by page name, key and either its spmd string
 * or its numeric position. Any other event is looked up by page name alone.
 */
package com.alibaba.wireless.ut.spm;

import android.text.TextUtils;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.core.IDataAttacher;

import java.util.Map;

public class SpmDataAttacher implements IDataAttacher<String> {
    @Override
    public Class getTargetClass() {
        return String.class;
    }

    @Override
    public Map<String, String> dataAttach(String key, Map<String, String> clickArgs, Map<String, String> view) {
        // Only a "type" of exactly "view" takes the view path. A missing or different type falls
        // through to the page lookup.
        if ("view".equals(clickArgs.get("type"))) {
            String pageName = clickArgs.get("pageName");
            String spmD = clickArgs.get("spmd");
            // A non-empty spmd is passed on as it is. Otherwise the position is used instead.
            if (TextUtils.isEmpty(spmD)) {
                int position = -1;
                try {
                    // Integer.valueOf throws NumberFormatException on null as well as on
                    // non-numeric text. So a missing or bad "position" leaves -1 in place.
                    position = Integer.valueOf(clickArgs.get("position"));
                } catch (NumberFormatException e) {
                }

                return SpmManager.getInstance().getSpmViewValues(pageName, key, position);
            } else {
                return SpmManager.getInstance().getSpmViewValues(pageName, key, spmD);
            }

        } else {
            String pageName = clickArgs.get("pageName");
            return SpmManager.getInstance().getSpmPageValues(pageName);
        }
    }
}
