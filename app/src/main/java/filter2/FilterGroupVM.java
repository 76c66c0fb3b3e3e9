/*
 * View model for one filter group, built from a group JSON object. bind reads the group's
 * typeName, turns each entry of its "filters" array into a bound FilterItemData, wraps each with
 * WrapperUtil and publishes the list through the observable filters field in one set call.
 * FilterViewModel2 later walks that field to mark selections.
 */
package filter2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.mvvm.util.WrapperUtil;
import com.alibaba.wireless.util.AppUtil;
import viewmodel.ItemViewModel;

import java.util.ArrayList;

public final class FilterGroupVM extends ItemViewModel<JSONObject> {
    private static transient ISurgeon $surgeonFlag;

    @UIField
    public String typeName;
    public final DataBinding binding;

    public final OBListField filters = new OBListField();

    public FilterGroupVM(JSONObject item) {
        super(item);
        AppUtil.getApplication();
        binding = new DataBinding(item);
    }

    @Override
    public final void bind() {
        // When InstrumentAPI.support reports hook "1", the call is handed to $surgeonFlag with
        // this, and the binding below is skipped.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        typeName = binding.getString("typeName");

        String iconUrl = binding.getString("iconUrl");
        if (TextUtils.isEmpty(iconUrl) && !"状态".equals(typeName) && !"时间".equals(typeName)
                && !"类目".equals(typeName)) {
            "标签".equals(typeName);
        }

        ArrayList filterItems = new ArrayList<>();
        for (JSONObject f : binding.getObjectList("filters")) {
            // Inject showCounter/showRow from parent
            f.put("showCounter", binding.getString("showCounter"));
            // Writing the group's values into each child's JSON first is needed because
            // FilterItemData.bind reads showCounter and showRow only from its own binding; showRow
            // is read with getInt and 1.
            f.put("showRow", binding.getInt(1, "showRow"));
            FilterItemData model = new FilterItemData(f);
            model.bind();
            filterItems.add(WrapperUtil.wrap(model));
        }
        // Replaces the previous list as a whole; FilterViewModel2.setModels reads this list, so
        // groups must be bound before selections are applied.
        filters.set(filterItems);
        filterItems.size();
    }
}
