package app.mirevo.viewmodel;

import android.text.Html;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.ViewModelUtil;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordItem;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.shopcart.common.DateStringUtil;
import viewmodel.ItemViewModel;

/**
 * View model for one day's summary. It builds child item view models for every record of that day.
 */
public final class BusinessRecordDaySumViewModel extends ItemViewModel<BusinessRecordDaySum> {
    public final OBListField items = new OBListField();

    public BusinessRecordDaySumViewModel(BusinessRecordDaySum businessRecordDaySum) {
        super(businessRecordDaySum);
    }

    @Override
    public final void bindData() {
        DateStringUtil.formatMonthDay(getData().getTime());
        DateStringUtil.formatYear(getData().getTime());
        Html.fromHtml(AppUtil.getApplication().getString(R.string.forward_tips2, Integer.valueOf(getData().getForwardCount()), Integer.valueOf(getData().getOrderCount())));
        // The list is replaced with a new empty one before filling. This makes bindData() rebuild
        // the list instead of appending to it, and leaves it empty when the model list is null.
        ArrayList list = new ArrayList<>();
        items.set(list);
        List<BusinessRecordItem> forwardOrderModelList = getData().getForwardOrderModelList();
        if (forwardOrderModelList == null) {
            return;
        } else {
            int size = forwardOrderModelList.size();

            // The loop index becomes each child's index, so only the first child shows its header.
            // For example, with three records the indexes are 0, 1 and 2.
            for (int i = 0; i < size; ++i) {
                BusinessRecordItem businessRecordItem = forwardOrderModelList.get(i);
                BusinessRecordItemViewModel itemModelContract = new BusinessRecordItemViewModel(businessRecordItem);
                itemModelContract.index = i;
                // bindData() runs before wrapping, so each child's fields are set when it is added.
                itemModelContract.bindData();
                items.add(ViewModelUtil.wrap(itemModelContract));
            }
        }
    }

}
