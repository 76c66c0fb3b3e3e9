/*
 * View model for one day of business records that shows the date split into month-day and year and
 * a formatted line with the forward and order counts. It also builds a nested list of
 * BusinessRecordDaySumVM rows from the day's order list.
 */
package com.alibaba.wireless.offersupply.mirevo.item;

import android.text.Html;
import android.text.Spanned;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordItem;
import com.alibaba.wireless.offersupply.util.Utils;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecordesItemVM extends AItemVM<BusinessRecordDaySum> {
    OBListField list = new OBListField();
    @UIField
    String month_day;
    @UIField
    String year;
    @UIField
    Spanned forward_tips2;

    public BusinessRecordesItemVM(BusinessRecordDaySum data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        month_day = Utils.getMonthDay(getData().getTime());
        year = Utils.getYear(getData().getTime());
        forward_tips2 = Html.fromHtml(AppUtil.getApplication().getString(R.string.forward_tips2,
                getData().getForwardCount(),
                getData().getOrderCount()));
        // Reset to an empty list first, so a rebuild does not add to old rows and a null order
        // list still leaves an empty list bound.
        list.set(new ArrayList());

        List<BusinessRecordItem> childs = getData().getForwardOrderModelList();
        if (childs == null) {
            return;
        }
        int count = childs.size();
        for (int i = 0; i < count; i++) {
            BusinessRecordDaySumVM vm = new BusinessRecordDaySumVM(childs.get(i));
            // Set before the child builds its fields, because the child reads index to decide
            // padding; i of 0 marks the first row.
            vm.index = i;
            vm.buildObservableFields();
            list.add(POJOBuilder.build(vm));
        }

    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.item_business_records_v2;
    }
}
