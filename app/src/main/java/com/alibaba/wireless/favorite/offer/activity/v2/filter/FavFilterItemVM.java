/*
 * Builds one filter group of the filter panel from a JSON object. buildObservableFields reads the
 * group header and icon, choosing a local drawable when no icon URL is given. It also turns each
 * entry of "filters" into a FiterGridItemVM, wrapped by POJOBuilder, and publishes them through
 * gridDatas. gridItemCountAndRow combines the child count with the row setting for the grid
 * binding.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class FavFilterItemVM extends AItemVM<JSONObject> {

    private static transient ISurgeon $surgeonFlag;

    public FavFilterItemVM(JSONObject data) {
        super(data);
        // Wraps the same JSON passed to super, so reads through mDataBinding see the group's raw
        // fields.
        mDataBinding = new DataBinding(AppUtil.getApplication(), data);
    }

    @UIField
    String header;
    @UIField
    String iconUrl;
    /**
     * Defaults to 1 and is overwritten only inside the filters loop, so an empty list leaves it at
     * 1.
     */
    int itemRow = 1;
    @UIField
    String gridItemCountAndRow;
    @UIField
    int iconVisibility = View.GONE;
    public OBListField gridDatas = new OBListField();

    private DataBinding mDataBinding;

    @Override
    public void buildObservableFields() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        header = mDataBinding.getString("typeName");
        iconUrl = mDataBinding.getString("iconUrl");
        // A missing icon URL falls back to a bundled drawable chosen by exact header text; any
        // other header hides the icon.
        if (TextUtils.isEmpty(iconUrl)) {
            iconVisibility = View.VISIBLE;
            if ("状态".equals(header)) {
                // The string is "local" joined with the drawable's integer resource id.
                iconUrl = "local" + R.drawable.fav2018_filter_icon1;
            } else if ("时间".equals(header)) {
                iconUrl = "local" + R.drawable.fav2018_filter_icon2;
            } else if ("类目".equals(header)) {
                iconUrl = "local" + R.drawable.fav2018_filter_icon3;
            } else if ("标签".equals(header)) {
                iconUrl = "local" + R.drawable.fav2018_filter_icon4;
            } else {
                iconVisibility = View.GONE;
            }
        } else {
            iconVisibility = View.VISIBLE;
        }
        List<ViewModelPOJO> list = new ArrayList<>();
        List<JSONObject> gridDatas = mDataBinding.getList("filters");
        for (JSONObject item : gridDatas) {
            // Each child JSON is changed in place to carry the group's showCounter and showRow,
            // which FiterGridItemVM reads later.
            item.put("showCounter", mDataBinding.getString("showCounter"));
            itemRow = mDataBinding.getInteger("showRow", 1);
            item.put("showRow", itemRow);
            FiterGridItemVM vm = new FiterGridItemVM(item);
            // Fields must be built before POJOBuilder wraps the view model.
            vm.buildObservableFields();
            list.add(POJOBuilder.build(vm));
        }
        this.gridDatas.set(list);
        // For example, 5 filters with showRow 2 give "5_2"; with no filters it is "0_1".
        gridItemCountAndRow = list.size() + "_" + itemRow;

    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return R.layout.fav2018_frag_fav_filter_item;
    }
}
