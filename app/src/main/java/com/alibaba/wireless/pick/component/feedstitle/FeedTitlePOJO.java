/*
 * Holds two count strings for the feed header and turns each into display text through a
 * UIField-annotated method with its own bindKey; neither method reads the other's field.
 */
package com.alibaba.wireless.pick.component.feedstitle;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class FeedTitlePOJO implements ComponentData {

    public String todayUpdateFeedsCount;
    public String relationedSupplierCount;

    @UIField(bindKey = "updateFeedsContent")
    public String updateFeedsContent() {
        // Null, empty or exactly "0" all give the no-updates text; "5" gives 今日更新5条, while "00"
        // passes through unchanged.
        if (TextUtils.isEmpty(todayUpdateFeedsCount) || "0".equals(todayUpdateFeedsCount)) {
            return "今日暂无更新";
        }else {
            return "今日更新" + todayUpdateFeedsCount + "条";
        }
    }

    @UIField(bindKey = "relationedSupplierContent")
    @Deprecated
    public String relationedSupplierContent() {
        // Only null or empty give an empty string; "0" is not special-cased, so it still produces
        // a sentence.
        if (TextUtils.isEmpty(relationedSupplierCount)) {
            return "";
        }else {
            return "你的" + relationedSupplierCount + "家供应商发布";
        }
    }
}
