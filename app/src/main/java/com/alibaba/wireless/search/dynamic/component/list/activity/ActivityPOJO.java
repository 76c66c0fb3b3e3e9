/*
 * Data holder bound to ActivityFilterComponent. Its inner ActivityData carries the label and
 * filter value, and it takes the selected state from the host's intent rather than from its own
 * fields.
 */
package com.alibaba.wireless.search.dynamic.component.list.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityPOJO implements ComponentData {
    static {
        ReportUtil.addClassCallTime(1783355995);
        ReportUtil.addClassCallTime(1944300475);
    }

    public static class ActivityData {
        static {
            ReportUtil.addClassCallTime(73631522);
        }

        public String name;

        /**
         * Selected when either the "sale" or the "activityType" intent value is non-empty,
         * whatever filter this item holds.
         */
        public boolean isSelected(Context context) {
            return !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "sale"))
                    || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "activityType"));
        }

        public String getTextColor(boolean isSelected) {
            // Returns the colour string for the selected state or the one for the unselected
            // state.
            return isSelected ? "#FFFFFF" : "#FF5900";
        }

        public String filter;
    }

    public ActivityData data;
}
