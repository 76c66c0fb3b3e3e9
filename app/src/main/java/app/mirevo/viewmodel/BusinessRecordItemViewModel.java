/*
 * Derives display state for one forward-order record. bindData sets a status string, shows the row
 * only at index 0, and picks a background drawable and text color by matching the status against
 * fixed labels. The owning day model sets index before calling bindData, so the visibility result
 * depends on that order.
 */
package app.mirevo.viewmodel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordItem;
import com.alibaba.wireless.util.AppUtil;

import app.shopcart.common.ResourceUtil2;
import viewmodel.ItemViewModel;

public final class BusinessRecordItemViewModel extends ItemViewModel<BusinessRecordItem> {

    @UIField
    public String status;

    /**
     * Position in the parent day list. The owning day model sets it before calling bindData().
     */
    public int index = 0;

    /**
     * Holds View.VISIBLE or View.GONE as an Integer, chosen in bindData from index.
     */
    public final OBField visibility = new OBField<>();
    public final OBField<Drawable> statusBackground = new OBField<>();
    /**
     * Holds the parsed color int for the status text, for example parseColor("#888888") gives
     * 0xFF888888.
     */
    public final OBField statusColor = new OBField();

    public BusinessRecordItemViewModel(BusinessRecordItem businessRecordItem) {
        super(businessRecordItem);
    }

    @Override
    public final void bindData() {
        Html.fromHtml(AppUtil.getApplication().getString(R.string.addressee, getData().getReceiver()));
        Html.fromHtml(AppUtil.getApplication().getString(R.string.address, getData().getAddress()));
        // A null status is stored as an empty string, which matches no label below and so takes
        // the final branch.
        status = getData().getStatus() == null ? "" : getData().getStatus();

        // Only the first record of the day, index 0, is VISIBLE; every later record, such as index
        // 1 or 2, is GONE.
        if (index == 0) {
            visibility.set(Integer.valueOf(View.VISIBLE));
        } else {
            visibility.set(Integer.valueOf(View.GONE));
        }

        if ("待确认订单".equals(status) || "待发货".equals(status) || "待付款".equals(status)|| "待确认收货".equals(status)) {
            statusBackground.set(ResourceUtil2.getDrawableSafe(AppUtil.getApplication(), R.drawable.forward_status_bg_yellow));
            statusColor.set(Integer.valueOf(Color.parseColor("#FF5900")));
        }else if ("交易成功".equals(status) || "交易关闭".equals(status) || "待评价".equals(status)){
            statusBackground.set(ResourceUtil2.getDrawableSafe(AppUtil.getApplication(), R.drawable.forward_status_bg_yellow));
            statusColor.set(Integer.valueOf(Color.parseColor("#FF5900")));
        }else if("售后中".equals(status) || "退款退货中".equals(status) || "投诉中".equals(status)){
            statusBackground.set(ResourceUtil2.getDrawableSafe(AppUtil.getApplication(), R.drawable.forward_status_bg_gray));
            statusColor.set(Integer.valueOf(Color.parseColor("#888888")));
        }else {
            statusBackground.set(ResourceUtil2.getDrawableSafe(AppUtil.getApplication(), R.drawable.forward_status_bg_yellow));
            statusColor.set(Integer.valueOf(Color.parseColor("#FF5900")));
        }
    }
}
