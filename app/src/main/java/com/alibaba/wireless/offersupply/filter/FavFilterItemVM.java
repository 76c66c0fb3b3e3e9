/*
 * View model for one filter group that reads the group's title and icon, then turns each entry of
 * its "filters" array into a FiterGridItemVM, wrapped by POJOBuilder and stored in gridDatas for
 * the grid. The group's showCounter and showRow values are copied into each child's JSON before
 * the child builds its fields, so every cell in a group shares them. The constructor only wraps
 * the JSON, so buildObservableFields must run before any field is read.
 */
package com.alibaba.wireless.offersupply.filter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class FavFilterItemVM extends AItemVM<JSONObject> {
    @UIField
    String header;
    @UIField
    String iconUrl;
    @UIField
    int iconVisibility = View.GONE;
    @UIField
    String gridItemCountAndRow;

    int itemRow = 1;
    public OBListField gridDatas = new OBListField();

    private DataBinding mDataBinding;

    public FavFilterItemVM(JSONObject data) {
        super(data);
        mDataBinding = new DataBinding(AppUtil.getApplication(), data);
    }

    @Override
    public void buildObservableFields() {
        header = mDataBinding.getString("typeName");
        iconUrl = mDataBinding.getString("iconUrl");
        // With no server icon, four known typeName values fall back to bundled drawables, written
        // as "local" plus the resource id; any other title hides the icon.
        if (TextUtils.isEmpty(iconUrl)) {
            iconVisibility = View.VISIBLE;
            if ("状态".equals(header)) {
                iconUrl = "local" + R.drawable.forward_filter_icon1;
            } else if ("时间".equals(header)) {
                iconUrl = "local" + R.drawable.forward_filter_icon2;
            } else if ("类目".equals(header)) {
                iconUrl = "local" + R.drawable.forward_filter_icon3;
            } else if ("标签".equals(header)) {
                iconUrl = "local" + R.drawable.forward_filter_icon4;
            } else {
                iconVisibility = View.GONE;
            }
        } else {
            iconVisibility = View.VISIBLE;
        }

        List tempList = new ArrayList<>();
        List<JSONObject> pojoList = mDataBinding.getList("filters");
        for (JSONObject pojo : pojoList) {
            pojo.put("showCounter", mDataBinding.getString("showCounter"));
            // showRow is read from the group, not the child, so each pass yields the same value;
            // with an empty filters array itemRow keeps its default of 1.
            itemRow = mDataBinding.getInteger("showRow", 1);
            pojo.put("showRow", itemRow);

            FiterGridItemVM model = new FiterGridItemVM(pojo);
            model.buildObservableFields();
            tempList.add(POJOBuilder.build(model));
        }

        gridDatas.set(tempList);
        // Packs cell count and row setting into one string: 5 filters with showRow 2 give "5_2",
        // and an empty group gives "0_1".
        gridItemCountAndRow = tempList.size() + "_" + itemRow;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.frag_forward_filter_item;
    }
}
