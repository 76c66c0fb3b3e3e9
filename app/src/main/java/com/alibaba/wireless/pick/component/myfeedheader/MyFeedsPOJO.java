/*
 * Holds the text a feeds summary header binds through @UIField. It joins the manual and system
 * feed counts into one line under the key feedsCountText.
 */
package com.alibaba.wireless.pick.component.myfeedheader;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class MyFeedsPOJO implements ComponentData {
    @UIField
    public String title;
    @UIField
    public String subTitle;
    @UIField
    public String feedsViewNum;
    @UIField
    public String feedsClickNum;
    @UIField
    public String dataDateText;
    @UIField
    public String manualFeedsCountText;
    @UIField
    public String systemFeedsCountText;

    @UIField(bindKey = "feedsCountText")
    public CharSequence getFeedsCountText() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(manualFeedsCountText)) {
            sb.append(manualFeedsCountText);
        }
        // The separator goes in only when both parts are non-empty, since sb is non-empty exactly
        // when the manual text is. For example, "A" and "B" give "A · B", "A" alone gives "A", and
        // both empty give "".
        if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(systemFeedsCountText)) {
            sb.append(" · ");
        }
        if (!TextUtils.isEmpty(systemFeedsCountText)) {
            sb.append(systemFeedsCountText);
        }
        return sb.toString();
    }
}
