package com.taobao.android.almelor.util;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.Set;

public class JsonUtils {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Returns the key set of the plan's "resource" object, or null when the item, its upp object
     * or that resource entry is missing.
     */
    @Nullable
    public static Set<String> getSchemeIdSetFromPlanItem(PlanConfigContentItem planItem) {
        if (planItem == null || planItem.getUpp() == null || planItem.getUpp().getJSONObject("resource") == null) {
            return null;
        }
        return planItem.getUpp().getJSONObject("resource").keySet();
    }
}
