/*
 * View model for one grid item built from a LiveUpgradeTipModel, drawn with the
 * item_unfinished_task layout. It copies the tip's name and action into two observable fields
 * bound to the view.
 */
package com.alibaba.wireless.anchor.publish.vm;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.mtop.publish.PublishInfoData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class PublishInfoDataGridItemVM extends AItemVM<PublishInfoData.LiveUpgradeTipModel> {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
    public PublishInfoDataGridItemVM(PublishInfoData.LiveUpgradeTipModel data) {
        super(data);
    }

    @UIField(bindKey = "gridItemLayout")
    public int gridItemLayout() {
        return R.layout.item_unfinished_task;
    }

    private OBField task_name_text = new OBField();
    private OBField action_desc_text = new OBField();

    @Override
    public void buildObservableFields() {
        PublishInfoData.LiveUpgradeTipModel data = getData();
        // An empty name or action leaves its field unset rather than setting an empty string.
        if (!TextUtils.isEmpty(data.name)) {
            task_name_text.set(data.name);
        }
        if (!TextUtils.isEmpty(data.action)) {
            action_desc_text.set(data.action);
        }
    }
}
