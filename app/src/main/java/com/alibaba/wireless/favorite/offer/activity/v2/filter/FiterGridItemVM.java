/*
 * View model for one option cell of a filter grid, built from the child JSON that FavFilterItemVM
 * has already tagged with showCounter and showRow. buildObservableFields reads the key and count.
 * It then formats the name: when a count is shown inline, the name is cut to fit before the count
 * is appended. gridItemLayout picks the cell layout from showRow, and the selected field is
 * toggled by FavFilterVM.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

public class FiterGridItemVM extends AItemVM<JSONObject> {

    private static transient ISurgeon $surgeonFlag;

    public FiterGridItemVM(JSONObject data) {
        super(data);
        mDataBinding = new DataBinding(AppUtil.getApplication(), data);
    }

    DataBinding mDataBinding;
    @UIField
    String name;
    @UIField
    String count;
    public String filterKey;
    /**
     * Taken from showRow with a default of 1; it decides whether the count gets its own view or is
     * appended to the name.
     */
    int maxLines;

    @UIField
    int countVisibility = View.GONE;

    /**
     * Starts false; FavFilterVM sets it to true or false when keys are applied or cleared.
     */
    OBField<Boolean> selected = new OBField<>(false);

    @Override
    public void buildObservableFields() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        filterKey = mDataBinding.getString("filterKey");
        count = mDataBinding.getString("count");
        maxLines = mDataBinding.getInteger("showRow", 1);
        String tempCount = "";
        // The count is shown only when it is non-empty and showCounter is exactly the string
        // "true".
        if (!TextUtils.isEmpty(count) && "true".equals(mDataBinding.getString("showCounter"))) {
            count = "(" + count + ")";
            tempCount = count;
            // single-row items show the count in its own view; otherwise it is appended to the name
            if (maxLines != 1)  {
                countVisibility = View.GONE;
            } else {
                tempCount = "";
                countVisibility = View.VISIBLE;
            }
        }
        name = mDataBinding.getString("filterName");
        if (!TextUtils.isEmpty(tempCount)) {
            // The count is read again as an integer (0 if absent) to size the name; only the
            // inline case reaches here.
            int countInt = mDataBinding.getInteger("count", 0);
            int itemLen = 0;
            // Larger counts leave less room: below 100 the limit is 12 characters, from 100 it is
            // 11, and from 1000 it is 10.
            if (countInt >= 100) {
                itemLen = MAX_LENGTH - 1;
            } else {
                itemLen = MAX_LENGTH;
            }
            if (countInt >= 1000) {
                itemLen = itemLen - 1;
            }
            // Caps the cut at the name's length. For example, a 15-character name with count 250
            // keeps 11 characters, then adds "…" and "(250)".
            itemLen = Math.min(itemLen, name.length());
            String temp = name.substring(0, itemLen);
            name = temp + (itemLen != name.length() ? "…" : "") + tempCount;
        }


    }

    /**
     * Base number of name characters kept before an inline count.
     */
    static final int MAX_LENGTH = 12;
    @UIField(bindKey = "gridItemLayout")
    public int gridItemLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Uses the same showRow default of 1 as buildObservableFields, so single-row cells get the
        // layout with a separate count view.
        if (mDataBinding.getInteger("showRow", 1) == 1) {
            return R.layout.fav2018_frag_fav_filter_grid_item;
        }
        return R.layout.fav2018_frag_fav_filter_grid_item2;
    }

}
