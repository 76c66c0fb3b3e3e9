/*
 * View model for one selectable filter inside a group, built from a JSON object that FilterGroupVM
 * has already extended with showCounter and showRow. bind reads the key, count, name and row
 * setting, builds a count label with a_2.b, and when that label is to follow the name it shortens
 * the name so both fit. The selected flag starts false and is changed by FilterViewModel2.
 */
package filter2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;
import viewmodel.ItemViewModel;
import android.taobao.windvane.jsbridge.api.a_2;

public final class FilterItemData extends ItemViewModel<JSONObject> {
    private static transient ISurgeon $surgeonFlag;

    @UIField
    public String count;
    @UIField
    public String filterName;
    public String filterKey;
    public final OBField<Boolean> selected;
    public int showRow;
    public final DataBinding binding;

    public FilterItemData(JSONObject item) {
        super(item);
        this.selected = new OBField<>(Boolean.FALSE);
        AppUtil.getApplication();
        this.binding = new DataBinding(item);
    }

    @Override
    public final void bind() {
        // When InstrumentAPI.support reports hook "1", the call is handed to $surgeonFlag with
        // this, and the binding below is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        DataBinding db = this.binding;
        this.filterKey = db.getString("filterKey");
        this.count = db.getString("count");
        this.showRow = db.getInt(1, "showRow");
        String suffix = "";
        // The count label is built only when count is non-empty and the parent passed showCounter
        // as the string "true"; otherwise count keeps its raw value and the name is left whole.
        boolean hasCount = !TextUtils.isEmpty(this.count) && "true".equals(db.getString("showCounter"));
        if (hasCount) {
            StringBuilder sb = new StringBuilder("(");
            suffix = a_2.b(sb, this.count, ")");
            this.count = suffix;
            // With showRow equal to 1 the label stays in count, but suffix is cleared, so the name
            // below is neither shortened nor extended.
            if (this.showRow == 1) {
                suffix = "";
            }
        }
        this.filterName = db.getString("filterName");
        if (!TextUtils.isEmpty(suffix)) {
            // Shorten the name so that the count suffix still fits
            int countVal = db.getInt(0, "count");
            int maxLen = countVal >= 100 ? 11 : 12;
            if (countVal >= 1000) {
                maxLen--;
            }
            int len = Math.min(maxLen, this.filterName.length());
            String substring = this.filterName.substring(0, len);
            String nameSuffix = "";
            StringBuilder sb = new StringBuilder().append(substring);
            if (len != this.filterName.length()) {
                nameSuffix = "…";
            }
            // The final name comes from a_2.b with the kept prefix, the ellipsis or "", and the
            // count label.
            this.filterName = a_2.b(sb, nameSuffix, suffix);
        }
    }
}
