/*
 * View model for one filter cell that builds its label, optional count text and layout from the
 * JSON prepared by FavFilterItemVM, and exposes selected for ForwardFilterVM to toggle. With
 * showRow 1 the count is bound separately; otherwise it is appended to a shortened name.
 */
package com.alibaba.wireless.offersupply.filter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

public class FiterGridItemVM extends AItemVM<JSONObject> {
    @UIField
    String name;
    @UIField
    String count;

    @UIField
    int countVisibility = View.GONE;

    OBField<Boolean> selected = new OBField(false);

    DataBinding mDataBinding;
    public String filterKey;

    int maxLines;

    /**
     * Character budget for the name when the count is appended; a count of three digits takes one
     * character from it, and four or more digits take two.
     */
    static final int MAX_LENGTH = 12;

    public FiterGridItemVM(JSONObject data) {
        super(data);
        mDataBinding = new DataBinding(AppUtil.getApplication(), data);
    }

    @Override
    public void buildObservableFields() {
        filterKey = mDataBinding.getString("filterKey");
        count = mDataBinding.getString("count");
        maxLines = mDataBinding.getInteger("showRow", 1);
        String start = "";
        if (!TextUtils.isEmpty(count) && "true".equals(mDataBinding.getString("showCounter"))) {
            count = "(" + count + ")";
            if (maxLines == 1) {
                countVisibility = View.VISIBLE;
            } else {
                countVisibility = View.GONE;
                // multi-row items show the count appended to the name instead
                start = count;
            }
        }

        name = mDataBinding.getString("filterName");

        // Trace: count 250, showRow 2 and a 15-character name give len 11, so the label is the
        // first 11 characters, an ellipsis, then "(250)"; a 9-character name stays whole with no
        // ellipsis.
        if (!TextUtils.isEmpty(start)) {
            int realCount = mDataBinding.getInteger("count", 0);
            int len = MAX_LENGTH;
            if (realCount >= 100) {// 100包含三位数
                len -= 1;
            }
            if (realCount >= 1000) {// 1000包含四位数
                len -= 1;
            }
            len = Math.min(len, name.length());
            name = name.substring(0, len) + (len == name.length() ? "" : "\u2026") + start;
        }
    }

    @UIField(bindKey = "gridItemLayout")
    public int gridItemLayout() {
        // Uses the same showRow test as buildObservableFields, so the layout matches where the
        // count was placed.
        if (mDataBinding.getInteger("showRow", 1) == 1) {
            return R.layout.frag_forward_filter_grid_item;
        } else {
            return R.layout.frag_forward_filter_grid_item2;
        }
    }
}
