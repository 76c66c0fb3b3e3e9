/*
 * View model for one order row inside a day's business record that builds HTML-formatted receiver
 * and address lines from string resources. It picks a status badge background and text color from
 * the order status text. Set index before calling buildObservableFields, as BusinessRecordesItemVM
 * does, because index decides whether the top padding shows.
 */
package com.alibaba.wireless.offersupply.mirevo.item;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordItem;
import com.alibaba.wireless.offersupply.util.ResUtil;
import com.alibaba.wireless.util.AppUtil;

public class BusinessRecordDaySumVM extends AItemVM<BusinessRecordItem> {
    @UIField
    Spanned addressee;
    @UIField
    Spanned address;
    @UIField
    String status;
    OBField padingVisibility = new OBField();
    OBField<Drawable> statusBg = new OBField<>();
    OBField statusTextColor = new OBField();
    /**
     * Position of the row within its day; only the first row, index 0, shows the padding.
     */
    public int index = 0;

    public BusinessRecordDaySumVM(BusinessRecordItem data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        addressee = Html.fromHtml(AppUtil.getApplication().getString(R.string.addressee, getData().getReceiver()));
        address = Html.fromHtml(AppUtil.getApplication().getString(R.string.address, getData().getAddress()));
        // A null status becomes empty, which falls through to the default branch and gets the
        // yellow style.
        status = getData().getStatus() == null ? "" : getData().getStatus();

        if (index == 0) {
            padingVisibility.set(View.VISIBLE);
        } else {
            padingVisibility.set(View.GONE);
        }

        // These seven listed statuses get the yellow background with #FF5900 text.
        if ("待确认订单".equals(status) || "待发货".equals(status)
                || "待付款".equals(status) || "待确认收货".equals(status)
                || "交易成功".equals(status) || "交易关闭".equals(status)
                || "待评价".equals(status)) {
            statusBg.set(
                    ResUtil.getDrawable(AppUtil.getApplication(), R.drawable.forward_status_bg_yellow)
            );
            statusTextColor.set(
                    Color.parseColor("#FF5900")
            );
        } else if ("售后中".equals(status) || "退款退货中".equals(status)
                || "投诉中".equals(status)) {
            statusBg.set(
                    ResUtil.getDrawable(AppUtil.getApplication(), R.drawable.forward_status_bg_gray)
            );
            statusTextColor.set(
                    Color.parseColor("#888888")
            );
        } else {
            statusBg.set(
                    ResUtil.getDrawable(AppUtil.getApplication(), R.drawable.forward_status_bg_yellow)
            );
            statusTextColor.set(
                    Color.parseColor("#FF5900")
            );
        }
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.item_business_records_day_v2;
    }
}
