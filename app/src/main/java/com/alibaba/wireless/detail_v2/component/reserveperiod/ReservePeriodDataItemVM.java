/*
 * Formats one period range into a quantity label, such as begin-end plus unit, and a lead-time
 * label for display.
 */
package com.alibaba.wireless.detail_v2.component.reserveperiod;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.book.PeriodRangeModel;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.Locale;

public class ReservePeriodDataItemVM implements ComponentData {
    @UIField
    public String quantity;
    @UIField
    public String time;

    public ReservePeriodDataItemVM(PeriodRangeModel periodRangeModel, String offerUnit) {
        int beginNum = periodRangeModel.getBeginNum();
        int endNum = periodRangeModel.getEndNum();

        String beginNumStr = String.valueOf(beginNum);
        String endNumStr = String.valueOf(endNum);

        // Values of 10000 or more are shown in units of ten thousand with one decimal: 15000
        // becomes "1.5万", while 9999 stays "9999". This format call uses the default locale
        // implicitly.
        if (beginNum >= 10000) {//超过一万
            beginNumStr = String.format("%.1f万", periodRangeModel.getBeginNum() / 10000f);
        }

        if (endNum >= 10000) {//超过一万
            endNumStr = String.format("%.1f万", periodRangeModel.getEndNum() / 10000f);
        }

        // Example: begin 100, end 15000 and an empty unit give "100-1.5万".
        quantity = String.format(Locale.getDefault(), "%s-%s%s", beginNumStr, endNumStr, offerUnit);

        // A missing period shows "--"; otherwise the period is followed by the day suffix 天.
        if (TextUtils.isEmpty(periodRangeModel.getPeriod())) {
            time = "--";
        } else {
            time = String.format(Locale.getDefault(), "%s天", periodRangeModel.getPeriod());
        }
    }
}
