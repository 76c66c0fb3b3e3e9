/*
 * Holds one group of filters for the filter panel. bind reads the group's typeName and turns each
 * entry of its filters list into a bound FilterItem, publishing the wrapped items through the
 * observable filters field. Before each entry is bound, the group's showCounter and showRow values
 * are written into it, which is how every FilterItem learns them.
 */
package filter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.mvvm.util.ViewModelUtil;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import viewmodel.ItemViewModel;
import viewmodel.ItemWrapper;

/**
 * Filter group
 */
public final class FilterGroup extends ItemViewModel<JSONObject> {
    private static transient ISurgeon $surgeonFlag;
    public final DataBinding binding;
    /**
     * Observable list of ItemWrapper objects wrapping FilterItem view models; FilterListVM walks
     * it to set selection flags.
     */
    public final OBListField filters = new OBListField();

    @UIField
    public String typeName;

    public FilterGroup(JSONObject data) {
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
        typeName = binding.getString("typeName");

        if (TextUtils.isEmpty(binding.getString("iconUrl"))) {
            if ("状态".equals(typeName)) {

            } else if ("时间".equals(typeName)) {

            } else if ("类目".equals(typeName)) {

            } else if ("标签".equals(typeName)) {

            } else {

            }
        } else {

        }
        List<ItemWrapper> list = new ArrayList<ItemWrapper>();
        List<JSONObject> filters = binding.getList("filters");
        // Each filter JSON is modified in place before its FilterItem is created, because
        // FilterItem.bind reads showCounter and showRow from its own data.
        for (int i = 0, size = filters.size(); i < size; i++) {
            JSONObject filter = filters.get(i);
            filter.put("showCounter", binding.getString("showCounter"));
            // The group's showRow is copied with 1 as the fallback passed to getInt, the same
            // fallback FilterItem uses.
            filter.put("showRow",binding.getInt(1,"showRow"));

            FilterItem item = new FilterItem(filter);
            item.bind();

            list.add(ViewModelUtil.wrap(item));
        }
        // The observable list is replaced once, after every item has been bound and wrapped.
        this.filters.set(list);

        list.size();
    }

}
