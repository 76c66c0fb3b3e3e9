/*
 * Holds one filter option. bind reads its key, count and name from the JSON data and builds the
 * display text, shortening the name and appending the count in parentheses when the counter is
 * shown and showRow is not 1. selected is the observable selection flag that FilterListVM sets and
 * clears.
 */
package filter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

import viewmodel.ItemViewModel;

/**
 * Filter item
 */
public final class FilterItem extends ItemViewModel<JSONObject> {
    private static transient ISurgeon $surgeonFlag;

    @UIField
    public String filterName;
    @UIField
    public String count;

    /**
     * Matched against ForwardCountLabel labels in FilterListVM.updateSelection and deselectByKey.
     */
    public String       filterKey;
    public final OBField<Boolean> selected = new OBField<>(false);

    public final DataBinding binding;
    public              int  showRow;

    public FilterItem(JSONObject data) {
        super(data);
        AppUtil.getApplication();
        binding = new DataBinding(data);
    }

    @Override
    public final void bind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        filterKey = binding.getString("filterKey");
        count = binding.getString("count");
        showRow = binding.getInt(1, "showRow");
        // suffix stays empty unless count is non-empty and showCounter is exactly the text "true";
        // count itself then becomes "(n)" for any showRow, but when showRow is 1 the suffix is
        // dropped from the name.
        String suffix = "";
        if (!TextUtils.isEmpty(count)) {
            if ("true".equals(binding.getString("showCounter"))) {
                suffix = "(" + count + ")";
                count = suffix;
                if (showRow == 1) {
                    suffix = "";
                }
            }
        }
        filterName = binding.getString("filterName");

        if (!TextUtils.isEmpty(suffix)) {
            // The name budget shrinks as the count grows: below 100 it keeps 12 characters, from
            // 100 to 999 it keeps 11, and at 1000 or more it keeps 10. For example, a 15-character
            // name with count 250 becomes its first 11 characters plus "…(250)".
            int countValue = binding.getInt(0, "count");
            int maxLength;
            if (countValue >= 100) {
                maxLength = 11;
            } else {
                maxLength = 12;
            }
            if (countValue >= 1000) {
                maxLength = maxLength - 1;
            }
            // Capping at the name length keeps substring in range, and the ellipsis appears only
            // when characters were cut, so a 9-character name stays whole. filterName must be
            // non-null on this path.
            maxLength = Math.min(maxLength, filterName.length());
            filterName = filterName.substring(0, maxLength) + (maxLength == filterName.length() ? "" : "…") + suffix;
        }
    }

}
